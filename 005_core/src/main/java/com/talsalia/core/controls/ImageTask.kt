/*
 * Turns each SquareThumbnailRenderer request into an ImageRenderer, runs it through execute and
 * returns it as a RenderResult. Renderers draw into this queue's shared image.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.RenderResult
import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.controls.thumblist.ThumbTaskQueue
import com.talsalia.core.watermark.SquareThumbnailRenderer

import java.awt.image.BufferedImage

class ImageTask : ThumbTaskQueue<SquareThumbnailRenderer>(1)
{
	var image : BufferedImage? = null
		set(value)
		{
			// The replaced image is flushed before the new one is stored, and null is accepted on
			// either side.
			field?.flush()
			field = value
		}

	override fun createTask(a: SquareThumbnailRenderer, i: Int, m: ResultCallback<SquareThumbnailRenderer>): RenderResult
	{
		val w = ImageRenderer(this, a, i, m)
		execute(w)
		return RenderResult(w, i)
	}
}
