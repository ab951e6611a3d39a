/*
 * Renders one watermark item into an image on a SwingWorker background thread and returns the
 * result to its owner. The render steps run while holding owner.workerSyncRoot, so tasks sharing
 * an owner render one at a time. done() runs on the event dispatch thread and passes the image to
 * owner.onRenderComplete unless the task was cancelled.
 */
package com.talsalia.core.watermark.items

import com.talsalia.reportException
import java.awt.Dimension
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import javax.swing.SwingWorker

class WatermarkRenderTask(
    private val owner: AsyncCachedRenderer,
    val item: WatermarkItem,
    private val bounds: Rectangle2D.Double,
    val scale: Double,
    private val canvasSize: Dimension,
    private val offsetX: Double,
    private val offsetY: Double,
    val rotation: Double,
    private val width: Int,
    private val height: Int
) : SwingWorker<Any?, Any?>() {
    /**
     * This is set right after the image is obtained and before drawing, so done() still sees it if
     * a later step throws.
     */
    private var result: BufferedImage? = null

    override fun doInBackground(): Any? {
        renderImage()
        return Unit
    }

    protected fun renderImage() {
        synchronized(owner.workerSyncRoot) {
            runCatching {
                // Cancellation is checked before each costly step. Because runCatching and
                // synchronized are inline, this return exits renderImage and releases the lock.
                if (isCancelled) {
                    return
                }
                val targetImage: BufferedImage = ImageReuse.obtainImage(owner.fallbackImage, width, height)
                result = targetImage
                if (isCancelled) {
                    return
                }
                owner.renderCacheImage(
                    item,
                    targetImage,
                    bounds,
                    offsetX,
                    offsetY,
                    rotation,
                    scale,
                    canvasSize
                )
                if (isCancelled) {
                    return
                }
                owner.renderToCache(targetImage, scale, width, height, item)
            }.onFailure { failure ->
                reportException(failure)
            }
        }
    }

    override fun done() {
        val finishedImage: BufferedImage = result ?: return
        if (!isCancelled) {
            owner.onRenderComplete(this, finishedImage)
        }
    }
}
