/*
 * Renders a watermark item into an offscreen BufferedImage at the current device scale, then draws
 * that image. It re-renders only when the cache is invalid, missing or too small. paint computes
 * the target size from the Graphics2D scale and the item bounds, optionally clamping it on screen
 * to maxOnScreenSize, and asks getPadding for a margin. It then renders the item through
 * renderCache and lets subclasses post-process the buffer in renderToCache. cacheScale and
 * cachePadding record how the image was made, so drawCached can map it back to item coordinates.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.ImageSize
import com.talsalia.core.imaging.GeometryUtils
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Abstract class for transient watermark renders used in Item objects.
 * Has builtin bitmap buffer for offscreen painting,
 * some fieeds for padding and cached scale and general paint routine implementation. It also pre-calculates size of
 * cached images, which depends on Graphics2D transform matrix.
 */
abstract class CachedPainter(
    @Transient private val useCacheWhenOffScreen: Boolean = true,
    @Transient private val maxOnScreenSize: Double = Double.MAX_VALUE
) : WatermarkPainter() {
    /**
     * Checks if cahced image is valid.
     */
    @Transient
    var isCacheValid: Boolean = false
        protected set

    /**
     * Scale applied to cached image.
     */
    @Transient
    var cacheScale: Double = 1.0
        protected set

    /**
     * Padding used for cached image.
     */
    @Transient
    var cachePadding: Double = 0.0
        protected set

    /**
     * Cached image.
     */
    @Transient
    var cachedImage: BufferedImage? = null
        protected set

    /**
     * Margin in device pixels added on each side of the cache. It is zero by default and is used
     * by both measure and paint.
     */
    protected open fun getPadding(width: Double, height: Double) = 0.0

    /**
     * Padding is added on both sides, so a 100x50 size with padding 5 measures 110x60.
     */
    override fun measure(item: WatermarkItem): ImageSize {
        val size = item.getScaledSize()
        val padding = getPadding(size.width, size.height)
        return ImageSize(
            size.width + padding * 2,
            size.height + padding * 2
        )
    }

    override fun paint(g: Graphics2D, item: WatermarkItem, canvasSize: Dimension, onScreen: Boolean) {
        val boundsOriginal = item.getBounds(canvasSize)
        val matrix = g.transform
        var scale = GeometryUtils.getScale(matrix)
        val highQuality = WatermarkItem.isHighQuality
        var width = scale * boundsOriginal.width
        var height = scale * boundsOriginal.height

        // With bounds 2000x1000 and a limit of 500, scale becomes 0.25 and the size 500x250. In
        // high-quality mode the shorter side is clamped instead, giving scale 0.5 and a size of
        // 1000x500.
        if (onScreen && (width > maxOnScreenSize || height > maxOnScreenSize)) {
            if (boundsOriginal.width > boundsOriginal.height) {
                scale = maxOnScreenSize / boundsOriginal.width
                width = maxOnScreenSize
                height = scale * boundsOriginal.height
                if (highQuality) {
                    scale = maxOnScreenSize / boundsOriginal.height
                    width = scale * boundsOriginal.width
                    height = maxOnScreenSize
                }
            } else {
                scale = maxOnScreenSize / boundsOriginal.height
                width = scale * boundsOriginal.width
                height = maxOnScreenSize
            }
        }

        if (width <= 3 || height <= 3) {
            return
        }

        val padding = getPadding(width, height)
        var cache = cachedImage
        // The padded size is rounded up and one pixel is added, so width 100.2 with padding 2
        // needs ceil(104.2)+1 = 106.
        val requiredWidth = ceil(width + padding * 2).roundToInt() + 1
        val requiredHeight = ceil(height + padding * 2).roundToInt() + 1
        // A larger existing buffer is accepted as is. When useCacheWhenOffScreen is false, every
        // offscreen paint re-renders.
        if (!isCacheValid || cache == null
                || cache.width < requiredWidth || cache.height < requiredHeight
                || !useCacheWhenOffScreen && !onScreen) {
            cache = ImageBuffers.getOrCreate(cache, requiredWidth, requiredHeight)
            renderCache(item, cache, boundsOriginal, width, height, scale, padding, canvasSize)
            renderToCache(cache, padding, requiredWidth, requiredHeight, item)
            cachedImage = cache
            cacheScale = scale
            cachePadding = padding
            isCacheValid = true
        }
        // Dividing the padding by the scale turns the device-pixel margin back into item units, so
        // the item's top-left corner in the cache lands on its bounds origin.
        g.translate(boundsOriginal.x - cachePadding / cacheScale, boundsOriginal.y - cachePadding / cacheScale)
        drawCached(g, item, cache, cacheScale, onScreen)
    }

    protected open fun renderCache(
        item: WatermarkItem,
        cache: BufferedImage,
        boundsOriginal: Rectangle2D.Double,
        width: Double,
        height: Double,
        scale: Double,
        padding: Double,
        canvasSize: Dimension
    ) {

        // The item lock is held while the item's alpha is temporarily changed. Scaling first, then
        // translating by the item origin and the padding, maps the item origin to (padding,
        // padding) in cache pixels. Alpha is forced to 255 while drawing, and opacity is applied
        // later when the cache is drawn.
        synchronized (item.lock) {
            val g1 = cache.createGraphics()
            try {
                g1.scale(scale, scale)
                g1.translate(-boundsOriginal.x + padding / scale, -boundsOriginal.y + padding / scale)
                val transp = item.alpha
                item.alpha = 255
                item.draw(g1, canvasSize, true)
                item.alpha = transp
            } finally {
                g1.dispose()
            }
        }
    }

    protected abstract fun renderToCache(
        cache: BufferedImage,
        scale: Double,
        width: Int,
        height: Int,
        item: WatermarkItem
    )

    /**
     * The image is kept, but the next paint re-renders because the flag is false.
     */
    override fun invalidate() {
        isCacheValid = false
    }

    override fun release() {
        cachedImage?.flush()
        cachedImage = null
        isCacheValid = false
    }
}
