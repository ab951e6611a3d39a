/*
 * Builds a square thumbnail for one file path and reports the outcome through the callback on the
 * Swing event thread. run loads and composes the image, then calls deliverImage on success or
 * deliverError on any exception.
 */
package com.talsalia.core.controls

import com.talsalia.WatermarkException
import com.talsalia.core.ImageLoader
import com.talsalia.core.controls.thumblist.ThumbnailCallback
import com.talsalia.core.imaging.LoadTask
import com.talsalia.freeimage.ImageAllocator
import com.talsalia.reportException
import java.awt.Color
import java.awt.image.BufferedImage
import javax.swing.SwingUtilities

internal class ImageLoadTask(private val owner: StringModel, private val path: String, private val size: Int,
							 private val callback: ThumbnailCallback<String?>) : LoadTask {
	override val priority: Int
		get() = 0

	override fun run() {
		try {
			// An empty path is rejected up front, so it goes through the same error route as a
			// failed load.
			if (path == "") {
				throw WatermarkException(emptyPathMessage)
			}
			// The image is requested at half the cell size and centred on a full-size canvas; for
			// size 128 and a 64-wide result the offset is (128-64)/2 = 32.
			val img = ImageLoader.loadScaled(path, (size/2), Color.white)
			val nImg = ImageAllocator.allocate(size, size, 32)
			val g = nImg.createGraphics()
			g.drawImage(img, (nImg.width - img.width)/2, (nImg.height - img.height)/2, null)
			g.dispose()
			img.flush()
			SwingUtilities.invokeLater { deliverImage(this, nImg) }
		}
		catch (e: Exception) {
			reportException(e)
			// Failures are logged first, then sent as a null image with the exception.
			SwingUtilities.invokeLater { deliverError(this, e) }
		}
	}

	companion object {
		private val emptyPathMessage = ""
		private fun deliverImage(task: ImageLoadTask, image: BufferedImage) {
			task.callback.onLoaded(task.path, image, null)
		}

		private fun deliverError(task: ImageLoadTask, e: java.lang.Exception) {
			task.callback.onLoaded(task.path, null, e)
		}
	}
}
