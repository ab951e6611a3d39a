/*
 * Paints a watermark item through an image cache in two passes when its on-screen size exceeds
 * halfRenderSize. A reduced tile is rendered and drawn at once, while a SwingWorker renders the
 * full-size image in the background. When that worker finishes, onRenderFinished swaps its image
 * into the inherited cache under workerSyncRoot and notifies the item, so later paints draw the
 * full-size image. Smaller items, and paints without resetCache, go through the base class's
 * synchronous cache. invalidate and release cancel any running worker, so its late result is
 * discarded.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.DoubleSize
import com.talsalia.core.imaging.GeometryUtils
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import javax.swing.SwingWorker
import kotlin.math.roundToInt

abstract class AsyncCachedWatermarkItem
constructor(useCacheWhenOffscreen: Boolean = true, @Transient private val halfRenderSize: Double = 300.0) : CachedWatermarkItem(useCacheWhenOffscreen) {

    @Transient
    private var renderWorker: SwingWorker<*, *>? = null
    // Reduced-size image drawn while the full-size render is pending. It is kept apart from
    // cachedImage, which receives the worker's result.
    @Transient
    private var tileImage: BufferedImage? = null
    // Holds what cachedImage contained before the last worker result replaced it; in this class it
    // is flushed only by release.
    @Transient
    var previousImage: BufferedImage? = null
        private set
    // True once the worker's full-size image is in cachedImage, which selects that image over
    // tileImage when drawing.
    @Transient
    private var tileReady: Boolean = false
    // On-screen width and height that the current tile and worker were started for; any larger
    // request triggers a new render.
    @Transient
    private var renderedSize: DoubleSize = DoubleSize()
    // Lock guarding the swap of a finished worker's result into the cache fields.
    internal val workerSyncRoot = Any()

    override fun paint(painter: Graphics2D, item: WatermarkItem, targetSize: Dimension, resetCache: Boolean) {
        // Without resetCache the base class paints synchronously, so no background render is
        // started.
        if (!resetCache) {
            super.paint(painter, item, targetSize, resetCache)
        } else {
            val b = item.boundsIn(targetSize)
            val scale = GeometryUtils.scaleOf(painter.transform)
            val width = scale * b.width
            val height = scale * b.height
            // Items three pixels or smaller on either side are not painted at all.
            if (!(width <= 3) && !(height <= 3)) {
                // When both sides fit within halfRenderSize, the synchronous base cache is used
                // instead.
                if (!(width <= this.halfRenderSize && height <= this.halfRenderSize)) {
                    if (!this.isCacheValid || this.tileImage == null || this.renderedSize.width < width || this.renderedSize.height < height) {
                        // Render a reduced image right away, the full-size one is rendered in the background
                        val scaledWidth: Double
                        val scaledHeight: Double
                        val cacheScale: Double
                        // If half the size still exceeds halfRenderSize, the longer side is
                        // clamped to it, keeping the aspect ratio. For example, 1000x500 with
                        // halfRenderSize 300 gives a 300x150 tile and a cacheScale of scale times
                        // 0.3. Otherwise the tile is half size, so 500x400 gives 250x200.
                        if (width / 2 > this.halfRenderSize || height / 2 > this.halfRenderSize) {
                            if (width > height) {
                                scaledWidth = this.halfRenderSize
                                scaledHeight = height * this.halfRenderSize / width
                                cacheScale = scale * this.halfRenderSize / width
                            } else {
                                scaledWidth = width * this.halfRenderSize / height
                                scaledHeight = this.halfRenderSize
                                cacheScale = scale * this.halfRenderSize / height
                            }
                        } else {
                            scaledWidth = width / 2
                            scaledHeight = height / 2
                            cacheScale = scale / 2
                        }
                        var margin = computePadding(scaledWidth, scaledHeight)
                        val margin2 = margin * 2
                        // One pixel beyond the rounded-up padded size is requested; obtainImage
                        // may hand back a larger existing image.
                        var cacheWidth = Math.ceil(scaledWidth + margin2).roundToInt() + 1
                        var cacheHeight = Math.ceil(scaledHeight + margin2).roundToInt() + 1
                        val cache = obtainImage(this.tileImage, cacheWidth, cacheHeight)
                        renderToImage(item, cache, b, scaledWidth, scaledHeight, cacheScale, margin, targetSize)
                        paintToCache(cache, margin, cacheWidth, cacheHeight, item)
                        this.cachePadding = margin
                        // Until the new worker finishes, paint draws this tile rather than any
                        // older full-size image.
                        this.tileReady = false
                        this.cacheScale = cacheScale
                        this.tileImage = cache
                        this.isCacheValid = true
                        this.renderedSize = DoubleSize(width, height)
                        // Cancelling and replacing the worker makes any earlier worker's result
                        // fail the identity check in onRenderFinished.
                        cancelRenderWorker()
                        // The background render uses the full on-screen size, with its own padding
                        // and image dimensions.
                        margin = computePadding(width, height)
                        cacheWidth = Math.ceil(width + (2 * margin)).roundToInt() + 1
                        cacheHeight = Math.ceil(height + (2 * margin)).roundToInt() + 1
                        this.renderWorker = WatermarkRenderWorker(this, item, b, margin, targetSize, width, height, scale, cacheWidth, cacheHeight)
                        this.renderWorker?.execute()
                    }
                    // Translating back by the padding, converted from cache pixels to item units
                    // through cacheScale, lines the image's content up with the item bounds.
                    if (this.tileReady) {
                        painter.translate(b.x - this.cachePadding / this.cacheScale, b.y - this.cachePadding / this.cacheScale)
                        drawImage(painter, item, this.cachedImage!!, this.cacheScale, resetCache)
                        return
                    }
                    painter.translate(b.x - this.cachePadding / this.cacheScale, b.y - this.cachePadding / this.cacheScale)
                    drawImage(painter, item, this.tileImage!!, this.cacheScale, resetCache)
                    return
                }
                super.paint(painter, item, targetSize, resetCache)
            }
        }
    }

    override fun invalidate() {
        super.invalidate()
        // Clearing tileReady and cancelling the worker keeps a stale full-size image from being
        // drawn or installed after invalidation.
        this.tileReady = false
        cancelRenderWorker()
    }

    override fun release() {
        super.release()
        if (this.previousImage != null) {
            this.previousImage!!.flush()
            this.previousImage = null
        }
        if (this.tileImage != null) {
            this.tileImage!!.flush()
            this.tileImage = null
        }
        cancelRenderWorker()
    }

    private fun cancelRenderWorker() {
        // Exceptions from cancel are ignored. The reference is always cleared, so a late result
        // from this worker fails the identity check.
        try {
            if (this.renderWorker != null) {
                this.renderWorker!!.cancel(true)
            }
        } catch (ignored: Exception) {
        }

        this.renderWorker = null
    }

    internal open fun onRenderFinished(worker: WatermarkRenderWorker, image: BufferedImage) {
        var shouldNotify = false
        // The identity check and the field swap happen together under the lock, so the image is
        // installed with its matching scale and padding.
        synchronized(this.workerSyncRoot) {
            // Only the latest worker may replace the cached image
            if (worker === this.renderWorker) {
                this.renderWorker = null
                // The replaced full-size image moves to previousImage instead of being flushed
                // here.
                this.previousImage = this.cachedImage
                this.cachedImage = image
                this.tileReady = true
                this.cacheScale = worker.scale
                this.cachePadding = worker.padding
                shouldNotify = true
            }
        }

        // The item is notified outside the lock, and only when this worker's result was actually
        // installed.
        if (shouldNotify) {
            val item = worker.item
            item.notifyChanged(item, "")
        }
    }
}
