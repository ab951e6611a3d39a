/*
 * Paints a watermark item on screen through a two-stage cache. A reduced-resolution image is
 * rendered synchronously and drawn at once, while a SwingWorker renders the full-resolution image
 * in the background. Offscreen painting, and items no larger than halfRenderSize on both sides,
 * fall through to the synchronous CachedPainter path. When the current worker finishes,
 * onRenderComplete swaps its image into cachedImage under workerSyncRoot, sets previewReady and
 * sends a change notification on the item. invalidate and release cancel any running worker, and a
 * result from a worker that is no longer current is ignored.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.ImageSize
import com.talsalia.core.imaging.GeometryUtils
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import javax.swing.SwingWorker
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * CachedPainter supports asynchronous caching. Such items use preview cached image while real cache is rendering.
 */
abstract class AsyncCachedPainter(
    useCacheWhenOffscreen: Boolean = true,
    @Transient private val halfRenderSize: Double = 300.0
) : CachedPainter(useCacheWhenOffscreen) {
    /**
     * Current background render. It is cancelled and replaced on each rebuild, and
     * onRenderComplete compares against it by identity so that late results from older workers are
     * dropped.
     */
    @Transient
    private var worker: SwingWorker<Unit, Void>? = null

    /**
     * Reduced-resolution image built synchronously in paint and drawn until the full render is
     * ready.
     */
    @Transient
    private var workingImage: BufferedImage? = null

    /**
     * After a render completes, this holds the cachedImage it replaced.
     */
    @Transient
    var previewImage: BufferedImage? = null
        private set

    @Transient
    private var previewReady: Boolean = false

    /**
     * Full on-screen width and height the current cache was built for. A larger requested size
     * forces a rebuild; a smaller one reuses the cache.
     */
    @Transient
    private var cacheBounds = ImageSize()

    private val workerSyncRoot: Any = Any()

    override fun paint(g: Graphics2D, item: WatermarkItem, canvasSize: Dimension, onScreen: Boolean) {
        val preview = WatermarkItem.isPreviewMode
        if (!onScreen) {
            super.paint(g, item, canvasSize, onScreen)
            return
        }
        val boundsOriginal = item.getBounds(canvasSize)
        val matrix = g.transform
        val scale = GeometryUtils.getScale(matrix)
        val width = scale * boundsOriginal.width
        val height = scale * boundsOriginal.height

        // Sizes here are in device pixels after the graphics scale. Items of 3 pixels or less are
        // not drawn. Items that fit halfRenderSize on both sides, such as 250x200 with the default
        // 300, are rendered synchronously.
        if (width <= 3 || height <= 3) {
            return
        } else if (width <= halfRenderSize && height <= halfRenderSize) {
            super.paint(g, item, canvasSize, onScreen)
            return
        }
        if (!isCacheValid || workingImage == null || cacheBounds.width < width || cacheBounds.height < height) {
            val previewWidth: Double
            val previewHeight: Double
            val previewScale: Double
            // In preview mode the longer side is clamped to halfRenderSize, so 1000x500 at scale s
            // gives 300x150 at 0.3*s. Otherwise the preview is half size, so 1000x500 gives
            // 500x250 at s/2.
            if (preview && (width / 2 > halfRenderSize || height / 2 > halfRenderSize)) {
                if (width > height) {
                    previewWidth = halfRenderSize
                    previewHeight = halfRenderSize * height / width
                    previewScale = halfRenderSize * scale / width
                } else {
                    previewWidth = halfRenderSize * width / height
                    previewHeight = halfRenderSize
                    previewScale = halfRenderSize * scale / height
                }
            } else {
                previewWidth = width / 2
                previewHeight = height / 2
                previewScale = scale / 2
            }
            val padding = getPadding(previewWidth, previewHeight)
            // The rounded-up padded size plus one pixel, so 300x150 with zero padding needs
            // 301x151.
            val requiredWidth2 = ceil(previewWidth + 2 * padding).roundToInt() + 1
            val requiredHeight2 = ceil(previewHeight + 2 * padding).roundToInt() + 1
            var previewCache = ImageBuffers.getOrCreate(workingImage, requiredWidth2, requiredHeight2)
            renderCache(
                item,
                previewCache,
                boundsOriginal,
                previewWidth,
                previewHeight,
                previewScale,
                padding,
                canvasSize
            )
            renderToCache(previewCache, padding, requiredWidth2, requiredHeight2, item)
            cachePadding = padding
            // Any full image now belongs to an outdated size, so it is not drawn until the new
            // worker delivers.
            previewReady = false
            cacheScale = previewScale
            workingImage = previewCache
            isCacheValid = true
            // Records the full target size, not the preview size, so the rebuild check above
            // compares like with like.
            cacheBounds = ImageSize(width, height)

            // Any earlier worker is cancelled before one is started for the new size.
            cancelWorker()
            val padding0 = getPadding(width, height)
            val requiredWidth = ceil(width + padding0 * 2).roundToInt() + 1
            val requiredHeight = ceil(height + padding0 * 2).roundToInt() + 1
            worker = RenderWorker(
                this,
                item,
                boundsOriginal,
                padding0,
                canvasSize,
                width,
                height,
                scale,
                requiredWidth,
                requiredHeight
            )
            worker?.execute()
        }
        // Once the full render is in, it is drawn with the scale and padding the worker reported.
        // In preview mode painting ends there.
        if (previewReady) {
            g.translate(boundsOriginal.x - cachePadding / cacheScale, boundsOriginal.y - cachePadding / cacheScale)
            drawCached(g, item, cachedImage!!, cacheScale, onScreen)
            if (preview) {
                return
            }
        }
        g.translate(boundsOriginal.x - cachePadding / cacheScale, boundsOriginal.y - cachePadding / cacheScale)
        drawCached(g, item, workingImage!!, cacheScale, onScreen)
    }

    /**
     * Clearing previewReady keeps the old full-resolution image from being drawn after the item
     * changed.
     */
    override fun invalidate() {
        super.invalidate()
        previewReady = false
        cancelWorker()
    }

    override fun release() {
        super.release()
        previewImage?.flush()
        previewImage = null
        workingImage?.flush()
        workingImage = null
        cancelWorker()
    }

    /**
     * Helper routine to cancel worker
     */
    private fun cancelWorker() {
        // Cancellation may interrupt a running worker. Any exception from it is swallowed, and the
        // field is cleared in every case.
        try {
            worker?.cancel(true)
        } catch (ignored: Exception) {
        }
        worker = null
    }

    companion object {
        /**
         * Key reported with the change notification when async rendering is finished
         */
        // masked literal, unmasked once when the class is loaded
        private val changeKey: String = "".toCharArray().let { chars ->
            for (index in chars.indices) {
                val mask = when (index % 7) {
                    0 -> 15
                    1 -> 5
                    2 -> 24
                    3 -> 80
                    4 -> 107
                    5 -> 98
                    else -> 20
                }
                chars[index] = (chars[index].code xor (79 xor mask)).toChar()
            }
            String(chars).intern()
        }

        /**
         * do not call that method in publick API, it is for package code using only
         */
        fun getWorkerSyncRoot(w: AsyncCachedPainter): Any {
            // Exposes the lock that onRenderComplete holds while swapping images.
            return w.workerSyncRoot
        }
    }

    /**
     * This internal method called by RenderWorker to submit rendered cache image for painting.
     */
    protected open fun onRenderComplete(renderWorker: RenderWorker, image: BufferedImage) {
        val item: WatermarkItem
        var changed = false
        synchronized(workerSyncRoot) {
            // Only the current worker may publish. A worker that was cancelled or replaced since
            // it started is ignored.
            if (renderWorker === worker) {
                worker = null
                previewImage = cachedImage
                cachedImage = image
                cacheScale = renderWorker.scale
                this.cachePadding = renderWorker.padding
                previewReady = true
                changed = true
            }
        }
        // The notification is sent after the lock is released, so listeners run without holding
        // workerSyncRoot.
        if (changed) {
            item = renderWorker.item
            item.notifyChange(item, changeKey)
        }
    }
}
