/*
 * Renders a watermark item into a new image on a SwingWorker background thread while holding the
 * owner's worker lock, then gives the image back to the owner unless the worker was cancelled.
 * Cancellation is checked between allocating, caching and drawing, so a cancelled render stops at
 * the next check. Any throwable is passed to reportError instead of propagating.
 */
package com.talsalia.core.watermark.items

import com.talsalia.reportError
import java.awt.Dimension
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import javax.swing.SwingWorker

class WatermarkRenderWorker(
    private val owner: CachedRenderItem,
    private val item: WatermarkItem,
    private val bounds: Rectangle2D.Double,
    private val angle: Double,
    private val size: Dimension,
    private val offsetX: Double,
    private val offsetY: Double,
    private val spacing: Double,
    private val width: Int,
    private val height: Int,
) : SwingWorker<Unit, Void?>() {
    /**
     * Written on the background thread and read in done(); it stays null if cancellation or a
     * failure comes before allocation.
     */
    private var image: BufferedImage? = null

    fun getItem(): WatermarkItem {
        return item
    }

    fun getAngle(): Double {
        return angle
    }

    fun getSpacing(): Double {
        return spacing
    }

    protected fun renderImage() {
        synchronized(owner.getWorkerSyncRoot()) {
            try {
                if (this.isCancelled()) {
                    return
                }
                val image = ImageBuffers.getCompatibleImage(owner.getRenderedImage(), width, height)
                this.image = image
                if (this.isCancelled()) {
                    return
                }
                owner.renderToCache(item, image, bounds, offsetX, offsetY, spacing, angle, size)
                if (this.isCancelled()) {
                    return
                }
                owner.drawCached(image, angle, width, height, item)
            } catch (t: Throwable) {
                reportError(t)
            }
        }
    }

    override fun doInBackground() {
        renderImage()
    }

    /**
     * Runs on the event dispatch thread after doInBackground; the owner is notified only if not
     * cancelled and an image was allocated.
     */
    override fun done() {
        val cachedRenderedImage = image
        if (!this.isCancelled()) {
            if (cachedRenderedImage != null) {
                owner.onRenderComplete(this, cachedRenderedImage)
            }
        }
    }
}
