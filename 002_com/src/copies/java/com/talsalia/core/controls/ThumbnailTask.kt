/*
 * Makes a watermark thumbnail as a prioritized task and hands the result to a callback on the
 * Swing event thread. run uses the owner's image, or a blank 24-bit image of size by size pixels,
 * and asks the template for a thumbnail. The callback gets the thumbnail with a null error, or
 * null with the exception.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ImageLoadCallback
import com.talsalia.core.imaging.PrioritizedTask
import com.talsalia.core.watermark.WatermarkTemplate
import com.talsalia.freeimage.ImageFactory
import com.talsalia.reportException
import java.awt.image.BufferedImage
import javax.swing.SwingUtilities

internal class ThumbnailTask(
    private val owner: ImageThumbSource,
    private val watermark: WatermarkTemplate,
    private val size: Int,
    private val callback: ImageLoadCallback<WatermarkTemplate>
) : PrioritizedTask {
    /**
     * Every instance reports the same priority, 0.
     */
    override fun getPriority(): Int = 0

    override fun run() {
        try {
            // Falls back to a blank image when the owner has none.
            val image = ImageThumbSource.getImage(owner) ?: ImageFactory.createImage(size, size, 24)
            val thumb = watermark.createThumbnail(image, size)
            SwingUtilities.invokeLater { callback.onResult(watermark, thumb, null) }
        } catch (e: Exception) {
            // The failure is reported here before the callback is queued.
            reportException(TaggedException(logTag, e))
            SwingUtilities.invokeLater { callback.onResult(watermark, null, e) }
        }
    }

    private companion object {
        private val logTag: String = ""
    }
}
