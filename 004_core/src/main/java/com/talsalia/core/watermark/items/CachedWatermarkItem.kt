/*
 * Renders a watermark item into an offscreen image at its on-screen scale, adding padding from
 * computePadding, then draws that image on later paints until the cache is invalidated or becomes
 * too small. paint sizes the cache and calls renderToImage to draw the item into it. It then calls
 * paintToCache for subclass drawing and records the scale and padding that the translation and
 * drawImage need. invalidate only marks the image stale so it can be reused, while release frees
 * it.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.DoubleSize
import com.talsalia.core.imaging.GeometryUtils
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import kotlin.math.roundToInt

abstract class CachedWatermarkItem
constructor(@Transient private val useCacheWhenOffScreen: Boolean = true, @Transient private val maxOnScreenSize: Double = Double.MAX_VALUE) : BaseWatermarkItem() {

    // Cleared by invalidate and release; while it is false, the next paint re-renders.
    @Transient
    var isCacheValid: Boolean = false
        protected set

    // Device pixels per item unit in the cached image; paint divides the padding by it to position
    // the image.
    @Transient
    var cacheScale: Double = 1.0
        protected set

    @Transient
    var cachePadding: Double = 0.0
        protected set

    @Transient
    var cachedImage: BufferedImage? = null
        protected set

    // Called after the item has been rendered into the cache, with the padding and the requested
    // image size.
    internal abstract fun paintToCache(cache: BufferedImage, margin: Double, cacheWidth: Int, cacheHeight: Int, item: WatermarkItem)

    // Padding in pixels added on every side of the cache for a given on-screen size; it is zero
    // unless overridden.
    open protected fun computePadding(width: Double, height: Double): Double {
        return 0.0
    }

    override fun getPaddedSize(item: WatermarkItem): DoubleSize {
        val originalSize = item.getScaledSize()
        val padding = computePadding(originalSize.width, originalSize.height)
        return DoubleSize(originalSize.width + 2 * padding, originalSize.height + 2 * padding)
    }

    override fun paint(painter: Graphics2D, item: WatermarkItem, targetSize: Dimension, resetCache: Boolean) {
        val b = item.boundsIn(targetSize)
        var scale = GeometryUtils.scaleOf(painter.transform)
        var width = scale * b.width
        var height = scale * b.height
        // Limit the size of the cached image, keeping the aspect ratio
        if (resetCache && (width > this.maxOnScreenSize || height > this.maxOnScreenSize)) {
            if (b.width > b.height) {
                scale = this.maxOnScreenSize / b.width
                width = this.maxOnScreenSize
                height = scale * b.height
            } else {
                scale = this.maxOnScreenSize / b.height
                width = scale * b.width
                height = this.maxOnScreenSize
            }
        }
        if (width <= 3 || height <= 3) {
            return
        }
        val margin = computePadding(width, height)
        var cache = this.cachedImage
        // For example, a width of 200.4 with padding 10 gives ceil(220.4) + 1 = 222 pixels.
        val cacheWidth = Math.ceil(width + 2 * margin).roundToInt() + 1
        val cacheHeight = Math.ceil(height + 2 * margin).roundToInt() + 1
        // The cache is rebuilt when stale, missing or too small. It is also rebuilt on every paint
        // without resetCache when useCacheWhenOffScreen is false. A larger existing image is
        // reused as it is.
        if (!this.isCacheValid || cache == null || (cache.width < cacheWidth) || (cache.height < cacheHeight) || (!this.useCacheWhenOffScreen && !resetCache)) {
            cache = obtainImage(cache, cacheWidth, cacheHeight)
            renderToImage(item, cache, b, width, height, scale, margin, targetSize)
            paintToCache(cache, margin, cacheWidth, cacheHeight, item)
            this.cacheScale = scale
            this.cachedImage = cache
            this.cachePadding = margin
            this.isCacheValid = true
        }
        painter.translate(b.x - this.cachePadding / this.cacheScale, b.y - this.cachePadding / this.cacheScale)
        drawImage(painter, item, cache, this.cacheScale, resetCache)
    }

    internal open fun renderToImage(item: WatermarkItem, target: BufferedImage, bounds: Rectangle2D.Double, width: Double, height: Double, scale: Double, margin: Double, targetSize: Dimension) {
        var painter: Graphics2D
        // The item's sync root is held for the whole render, including the temporary opacity
        // change.
        synchronized(item.getSyncRoot()) {
            painter = target.createGraphics()
            try {
                painter.scale(scale, scale)
                // Scaling first and then translating by margin over scale places the item's bounds
                // origin margin pixels from the cache's top-left corner.
                painter.translate((-bounds.x) + (margin / scale), (-bounds.y) + (margin / scale))
                val zOrder = item.opacity
                // Opacity is forced to 255 while rendering so the cache holds the item at full
                // opacity, and the saved value is put back afterwards.
                item.opacity = 255
                item.render(painter, targetSize, true)
                item.opacity = zOrder
            } finally {
                painter.dispose()
            }
        }
    }

    override fun release() {
        this.cachedImage?.flush()
        this.cachedImage = null
        this.isCacheValid = false
    }

    override fun invalidate() {
        // Only marks the cache stale; the image is kept so paint can reuse it through obtainImage.
        this.isCacheValid = false
    }
}
