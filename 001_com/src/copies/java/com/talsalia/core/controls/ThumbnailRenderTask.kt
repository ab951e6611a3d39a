/*
 * Renders a square thumbnail of a watermark as a priority-0 ImageJob and hands the outcome to a
 * ThumbnailListener through SwingUtilities.invokeLater. run takes the thumbnail's image, has the
 * watermark draw it at the given size, and then queues delivery of the result. Any exception along
 * the way is reported and queued as an error instead.
 */
package com.talsalia.core.controls

import com.talsalia.reportException
import com.talsalia.core.controls.thumblist.ThumbnailListener
import com.talsalia.core.imaging.ImageJob
import com.talsalia.core.watermark.AbstractWatermark
import com.talsalia.freeimage.ImageFactory
import java.awt.image.BufferedImage
import javax.swing.SwingUtilities

internal class ThumbnailRenderTask(
    val outer: ImageThumbnail,
    private val watermark: AbstractWatermark,
    private val size: Int,
    private val callback: ThumbnailListener<AbstractWatermark>,
) : ImageJob {
    override fun getPriority(): Int = 0

    override fun run() {
        try {
            val image = try {
                // Falls back to a blank 24-bit image when the thumbnail has no source image
                ImageThumbnail.getImage(outer) ?: ImageFactory.createImage(size, size, 24)
            } catch (e: Exception) {
                throw unwrap(e)
            }
            val result = watermark.renderSquare(image, size)
            SwingUtilities.invokeLater { deliverImage(result) }
        } catch (e: Exception) {
            reportException(WrappedException("", e))
            // On this path the listener receives a null image together with the exception, so it
            // can tell a failure from a successful render.
            SwingUtilities.invokeLater { deliverError(e) }
        }
    }

    private fun deliverImage(result: BufferedImage?) {
        callback.onThumbnail(watermark, result, null)
    }

    private fun deliverError(e: Exception) {
        callback.onThumbnail(watermark, null, e)
    }

    private fun unwrap(e: Exception): Exception = e
}
