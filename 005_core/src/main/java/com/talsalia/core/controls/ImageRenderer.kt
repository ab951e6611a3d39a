/*
 * Renders one square thumbnail off the event thread and hands the outcome back on the Swing event
 * thread. run draws into the owning ImageTask's shared image when one is set, and otherwise into a
 * new size-by-size 24-bit image. A success is delivered as the image with a null error. A failure
 * is reported first and then delivered as a null image with the exception.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.imaging.PrioritizedTask
import com.talsalia.core.watermark.SquareThumbnailRenderer
import com.talsalia.freeimage.ImageFactory
import com.talsalia.reportException

import java.awt.image.BufferedImage

import javax.swing.SwingUtilities

internal class ImageRenderer (
	private val owner: ImageTask,
	private val item : SquareThumbnailRenderer,
	private val size: Int,
	private val listener : ResultCallback<SquareThumbnailRenderer>
)
	: PrioritizedTask
{
	// Every renderer reports the same priority of 0.
	override fun getPriority(): Int = 0

	override fun run()
	{
		try
		{
			// Reading the shared image once keeps a concurrent reassignment from switching the
			// canvas between the null check and the render.
			var image = owner.image
			if (image == null)
			{
				image = ImageFactory.createImage(size, size, 24)
			}
			val result = item.renderSquare(image, size)
			SwingUtilities.invokeLater { deliverImage(this, result) }
		}
		catch (ex: Exception)
		{
			reportException(ImageTaskException(logMessage, ex))
			SwingUtilities.invokeLater { deliverError(this, ex) }
		}
	}

	companion object
	{
		private val logMessage = ""

		private fun deliverImage(w: ImageRenderer, image : BufferedImage?)
		{
			w.listener.onResult(w.item, image, null)
		}

		private fun deliverError(w: ImageRenderer, e : Exception)
		{
			w.listener.onResult(w.item, null, e)
		}
	}
}
