package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.DoubleSize
import com.talsalia.core.imaging.RectGeometry
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import javax.swing.SwingWorker
import kotlin.math.ceil
import kotlin.math.roundToInt

abstract class AsyncCachedRenderer(
    useCacheWhenOffscreen: Boolean = true,
    @Transient private val halfRenderSize: Double = 300.0
) : CachedItemRenderer(useCacheWhenOffscreen, Double.MAX_VALUE) {
    /** The currently executing worker, or null if there isn't one */
    @Transient
    private var worker: SwingWorker<Unit, Void>? = null

    /** The image that was replaced by the last completed async render */
    @Transient
    var fallbackImage: BufferedImage? = null
        private set(fallbackImage) {
            field = fallbackImage
        }

    /**
     * The reduced resolution image that is drawn while the async worker renders the
     * full size image.
     */
    @Transient
    private var stableImage: BufferedImage? = null
    @Transient
    private var hasReadyImage = false
    @Transient
    private var lastSize: DoubleSize = DoubleSize()
    private val workerSyncRoot = Any()

    protected open fun onRenderComplete(
        completedWorker: WatermarkRenderTask,
        image: BufferedImage
    ) {
        synchronized(workerSyncRoot) {
            if (completedWorker != this.worker) {
                // A Different worker is running
                return
            }
            this.worker = null

            // Copy the last rendered image with all the bells and whistles to the "fallback" buffer
            fallbackImage = this.cachedImage

            // Get the new image to be our current good image
            this.cachedImage = image
            this.hasReadyImage = true

            // Keep note of the scale and padding that we rendered this image at to prepare for the paint
            this.cachedScale = completedWorker.getRotation()
            this.cachedPadding = completedWorker.getScale()
        }
        val item = completedWorker.getItem()
        item.notifyChanged(item, PROPERTY_KEY)
    }

    override fun paint(g2d: Graphics2D, item: WatermarkItem, imageSize: Dimension, isPreview: Boolean) {
        if (!isPreview) {
            // Exporting, just go ahead and paint directly
            super.paint(g2d, item, imageSize, isPreview)
            return
        }
        val rect = item.bounds(imageSize)
        val imageScale = RectGeometry.getScale(g2d.transform)
        val scaledWidth = imageScale * rect.width
        val scaledHeight = imageScale * rect.height

        if (scaledWidth <= 3 || scaledHeight <= 3) {
            // Too small to be worth drawing.
            return
        }

        if (scaledWidth <= halfRenderSize && scaledHeight <= halfRenderSize) {
            // We can render at full size if necessary
            super.paint(g2d, item, imageSize, isPreview)
            return
        }

        val must1xRender = (!this.isCacheValid) || this.stableImage == null
        // Check if we should start a new render operation
        if (must1xRender
            || (lastSize.width < scaledWidth || lastSize.height < scaledHeight)
        ) {
            // Render at half the on screen size, limited to halfRenderSize and
            // keeping the proportions
            val cacheWidth: Double
            val cacheHeight: Double
            val nDrawScale: Double
            if (scaledWidth / 2 > halfRenderSize
                || scaledHeight / 2 > halfRenderSize
            ) {
                if (scaledWidth > scaledHeight) {
                    cacheWidth = halfRenderSize
                    cacheHeight = scaledHeight * halfRenderSize / scaledWidth
                    nDrawScale = imageScale * halfRenderSize / scaledWidth
                } else {
                    cacheHeight = halfRenderSize
                    cacheWidth = scaledWidth * halfRenderSize / scaledHeight
                    nDrawScale = imageScale * halfRenderSize / scaledHeight
                }
            } else {
                cacheWidth = scaledWidth / 2
                cacheHeight = scaledHeight / 2
                nDrawScale = imageScale / 2
            }

            val padding = computePadding(cacheWidth, cacheHeight)

            val iWidth = ceil(cacheWidth + 2 * padding).roundToInt() + 1
            val iHeight = ceil(cacheHeight + 2 * padding).roundToInt() + 1
            var cacheImage: BufferedImage?
            cacheImage = ImageReuse.obtainImage(this.stableImage, iWidth, iHeight)

            renderCacheImage(
                item, cacheImage, rect, cacheWidth, cacheHeight, nDrawScale, padding, imageSize
            )

            this.renderToCache(cacheImage, padding, iWidth, iHeight, item)

            this.cachedPadding = padding
            this.hasReadyImage = false
            this.cachedScale = nDrawScale
            this.stableImage = cacheImage
            this.isCacheValid = true
            this.lastSize = DoubleSize(scaledWidth, scaledHeight)

            // Start a new render.
            cancelPaintWorker()
            val paddingR = computePadding(scaledWidth, scaledHeight)
            val cr_width = ceil(scaledWidth + paddingR * 2).roundToInt() + 1
            val cr_height = ceil(scaledHeight + paddingR * 2).roundToInt() + 1
            this.worker = WatermarkRenderTask(
                this, item, rect, paddingR, imageSize, scaledWidth, scaledHeight,
                imageScale, cr_width, cr_height
            )
            this.worker?.execute()
        }


        // If the worker has completed then paint from the worker's back-buffer,
        // otherwise paint from the fallback back-buffer we used to paint before we started
        if (this.hasReadyImage) {

            g2d.translate(
                rect.x - this.cachedPadding / this.cachedScale,
                rect.y - this.cachedPadding / this.cachedScale
            )
            drawCached(g2d, item, this.cachedImage!!, this.cachedScale, isPreview)
            return
        }

        // Paint from backBuffer
        g2d.translate(rect.x - this.cachedPadding / this.cachedScale, rect.y - this.cachedPadding / this.cachedScale)
        drawCached(g2d, item, this.stableImage!!, this.cachedScale, isPreview)
    }


    override fun invalidate() {
        super.invalidate()

        this.hasReadyImage = false
        cancelPaintWorker()
    }

    /** Invalidates any cached data. */
    override fun clearCache() {
        super.clearCache()

        val fallbackImage = this.fallbackImage
        fallbackImage?.flush()
        this.fallbackImage = null

        val stableImage = this.stableImage
        stableImage?.flush()
        this.stableImage = null

        cancelPaintWorker()
    }

    private fun cancelPaintWorker() {
        try {
            this.worker?.cancel(true)
        } catch (e: Exception) {
            // Cancelling is best effort, failures are ignored
        }
        this.worker = null
    }

    companion object {
        private const val PROPERTY_KEY = ""
    }
}
