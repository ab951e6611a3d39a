/*
 * Renders a preview of a watermark item into a width-by-height image on a worker thread and
 * reports it to a ResultCallback on the Swing event thread, keyed by the overlay. run calls
 * renderImage, which paints a copy of the item with rotation cleared and the overlay copy as its
 * filter, then posts either the image or the exception.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.imaging.PrioritizedTask
import com.talsalia.core.imaging.RectGeometry
import com.talsalia.core.watermark.items.BaseWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem
import com.talsalia.freeimage.ImageFactory
import com.talsalia.reportError
import java.awt.Dimension
import java.awt.image.BufferedImage
import javax.swing.SwingUtilities

/**
 * 渲染水印缩略图
 */
class WatermarkRenderTask
    (
    private val item: WatermarkItem,
    private val overlay: BaseWatermarkItem?,
    private val callback: ResultCallback<BaseWatermarkItem?>,
    private val width: Int,
    private val height: Int,
) : PrioritizedTask {
    /**
     * {@inheritDoc}
     */
    override fun getPriority(): Int {
        return 0
    }

    /**
     * {@inheritDoc}
     */
    override fun run() {
        try {
            val renderImage = renderImage()
            SwingUtilities.invokeLater { deliverImage(this, renderImage) }
        } catch (e: Exception) {
            reportError(ImageTaskException(errorTag, e))
            notifyError(e)
        }
    }

    fun renderImage(): BufferedImage {
        val image =
            ImageFactory.createImage(width, height, 32)
        val dimension = Dimension(width, height)
        val bounds = item.boundsIn(dimension)
        val copy = item.copy()
        copy.rotationAngle = 0
        copy.setFilter(overlay?.copy())
        // With an overlay, the bounds are inset on each axis by half the gap between their size
        // and the overlay's padded size.
        if (overlay != null) {
            val itemSize = overlay.getPaddedSize(copy)
            RectGeometry.inset(bounds, ((bounds.width - itemSize.width) / 2).toDouble(), ((bounds.height - itemSize.height) / 2).toDouble())
        }
        val createGraphics = image.createGraphics()
        try {
            val i = width
            // The scale fits the bounds to 60% of the width unless that reaches 80% of the height:
            // on 200x100, bounds 100x50 keep 1.2 (60 high), while 100x100 reach 120 and switch to
            // 0.8.
            var d = i * 0.6 / bounds.width
            if (bounds.height * d >= height * 0.8) {
                d = (height * 0.8) / bounds.height
            }
            // Order matters: this offset is in output pixels before scaling, the later translate
            // in item units after it, so the bounds' origin lands centered, at (60, 10) for
            // 100x100 bounds scaled 0.8.
            createGraphics.translate(((i - d * bounds.width) / 2).toDouble(), ((height - d * bounds.height) / 2).toDouble()
            )
            createGraphics.scale(d, d)
            createGraphics.translate(-bounds.x, -bounds.y)
            copy.paint(createGraphics, dimension, false, false)
            return image
        } finally {
            createGraphics.dispose()
        }
    }

    private fun notifyError(e: Exception) {
        SwingUtilities.invokeLater { deliverError(this, e) }
    }

    companion object {
        private val errorTag = ""

        private fun deliverImage(watermarkRenderTask: WatermarkRenderTask, img: BufferedImage) {
            watermarkRenderTask.callback.onResult(watermarkRenderTask.overlay, img, null)
        }

        private fun deliverError(watermarkRenderTask: WatermarkRenderTask, e: Exception) {
            watermarkRenderTask.callback.onResult(watermarkRenderTask.overlay, null, e)
        }
    }
}
