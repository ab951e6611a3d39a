/*
 * Paints a watermark item onto a blank image to make a preview thumbnail. run calls renderImage,
 * then posts onThumbnail on the Swing event thread with either the image or the exception, never
 * both.
 */
package com.talsalia.core.controls

import com.talsalia.reportException
import com.talsalia.core.controls.thumblist.ThumbnailListener
import com.talsalia.core.imaging.ImageJob
import com.talsalia.core.imaging.GeometryUtils
import com.talsalia.core.watermark.items.WatermarkItem
import com.talsalia.core.watermark.items.WatermarkPainter
import com.talsalia.freeimage.ImageFactory
import java.awt.Dimension
import java.awt.image.BufferedImage
import javax.swing.SwingUtilities

class WatermarkPreviewTask(
    private val item: WatermarkItem,
    private val overlay: WatermarkPainter?,
    private val callback: ThumbnailListener<WatermarkPainter>, private val width: Int, private val height: Int) : ImageJob {

    override fun getPriority(): Int {
        return 0
    }

    override fun run() {
        try {
            val image = this.renderImage()
            SwingUtilities.invokeLater {
                this.callback.onThumbnail(this.overlay, image, null)
            }
        } catch (ex: Exception) {
            // Failures go to the error reporter and also to the listener, which then receives a
            // null image.
            reportException(PreviewRenderException("", ex))
            this.reportError(ex)
        }
    }

    fun renderImage(): BufferedImage {
        val image = ImageFactory.createImage(this.width, this.height, 32)
        val bounds = Dimension(this.width, this.height)
        val imageBounds = this.item.computeBounds(bounds)
        // A duplicate of the item is painted, with its rotation reset to 0 and the given painter
        // set on it.
        val item = this.item.duplicate()
        item.setRotation(0)
        item.setPainter(overlay)
        if (this.overlay != null) {
            val overlaySize = this.overlay.measure(item)
            // The bounds are shifted by half the gap between them and the painter's measured size.
            val x = (imageBounds.width - overlaySize.width) / 2
            val y = (imageBounds.height - overlaySize.height) / 2
            GeometryUtils.translate(imageBounds, x, y)
        }

        val graphics = image.createGraphics()
        try {
            // Fit the item into 60% of the width and 80% of the height
            val factor1 = (this.width * 0.6) / imageBounds.width
            // Example for a 200x100 image: bounds of 100x50 give factor1 1.2, and 60 is under 80,
            // so 1.2 is kept. Bounds of 100x100 would give 120, which is at least 80, so the
            // factor becomes 0.8.
            val factor = if ((imageBounds.height * factor1) >= (this.height * 0.8)) (this.height * 0.8) / imageBounds.height else factor1

            // This centres the scaled bounds. With factor 1.2 and bounds of 100x50 the offset is
            // (40, 20), and the last translate moves the bounds origin to that point.
            graphics.translate((this.width - (imageBounds.width * factor)) / 2, (this.height - (imageBounds.height * factor)) / 2)
            graphics.scale(factor, factor)
            graphics.translate(-imageBounds.x, -imageBounds.y)
            item.paint(graphics, bounds, false, false)
        } finally {
            graphics.dispose()
        }

        return image
    }

    private fun reportError(ex: Exception) {
        SwingUtilities.invokeLater {
            this.callback.onThumbnail(this.overlay, null, ex)
        }
    }


}
