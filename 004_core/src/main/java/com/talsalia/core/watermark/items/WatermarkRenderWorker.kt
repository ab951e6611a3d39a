package com.talsalia.core.watermark.items

import com.talsalia.reportException
import java.awt.Dimension
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import javax.swing.SwingWorker

/**
 * Image rendering worker to be executed in the background.
 *
 *
 * Rendering holds the lock of its owner, so only one worker of an owner renders at a time.
 * When the rendering is finished, the image is passed to
 * [AsyncCachedWatermarkItem.onRenderFinished] in the GUI thread.
 *
 *
 * If the worker is cancelled by [cancel()][SwingWorker.cancel], the image will not be reported.
 */
class WatermarkRenderWorker(
    private val owner: AsyncCachedWatermarkItem,
    val item: WatermarkItem,
    private val bounds: Rectangle2D.Double,
    val padding: Double,
    private val size: Dimension,
    private val w: Double,
    private val h: Double,
    val scale: Double,
    private val width: Int,
    private val height: Int
) : SwingWorker<Any, Any>() {
    private var image: BufferedImage? = null

    /** The main rendering method.  */
    protected fun renderImage() {
        synchronized(owner.workerSyncRoot) {
            try {
                if (isCancelled) return
                val g = obtainImage(owner.previousImage, width, height)
                image = g
                if (isCancelled) return
                owner.renderToImage(item, g, bounds, w, h, scale, padding, size)
                if (isCancelled) return
                owner.paintToCache(g, padding, width, height, item)
            } catch (t : Throwable) {
                reportException(t)
            }
        }
    }

    /** Runs the rendering in the background thread.  */
    override fun doInBackground(): Any {
        renderImage()
        return Unit
    }

    /** Execute the callback method with the rendered image in the GUI thread.  */
    override fun done() {
        val g = image
        if (!isCancelled() && g != null)
            owner.onRenderFinished(this, g)
    }
}
