/*
 * Thumbnail model for watermark samples that holds one current image and queues a load task for
 * each requested sample.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.LoadDescriptor
import com.talsalia.core.controls.thumblist.ThumbModel
import com.talsalia.core.controls.thumblist.ThumbnailCallback
import com.talsalia.core.watermark.WatermarkSample
import java.awt.image.BufferedImage

class ThumbnailCell : ThumbModel<WatermarkSample>(1) {
	private var image: BufferedImage? = null

	fun setImage(value: BufferedImage) {
		// The previous image is flushed before it is replaced, to release its resources.
		image?.flush()
		image = value
	}

	override fun createLoadDescriptor(sample: WatermarkSample, index: Int, callback: ThumbnailCallback<WatermarkSample>): LoadDescriptor {
		val task = ThumbnailLoadTask(this, sample, index, callback)
		// The task is registered with the model before its descriptor is returned.
		addTask(task)
		return LoadDescriptor(task, index)
	}

	companion object {
		@JvmStatic
		fun getImage(cell: ThumbnailCell) = cell.image
	}
}
