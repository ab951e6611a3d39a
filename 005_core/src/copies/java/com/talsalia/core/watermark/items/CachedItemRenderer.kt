/*
 * Draws watermark items through an off-screen image that is re-rendered only when needed. paint
 * derives the item's displayed size from the graphics transform, caps it on screen, adds padding,
 * and rebuilds the cache when it is invalid, too small, or off-screen reuse is disabled. The cache
 * fields are shared by paint, invalidateCache and clearCache, and placement uses the scale and
 * padding stored with the image.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.GeometryUtils
import com.talsalia.core.imaging.ImageSize

import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage

import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Renderer with an internal buffer cache.
 */
abstract class CachedItemRenderer(
    @Transient private val useCacheWhenOffScreen: Boolean = true,
    @Transient private val maxOnScreenSize: Double = Double.MAX_VALUE
) : ItemRenderer() {
    /**
     * False makes the next paint re-render; it becomes true only after a rebuild.
     */
    @Transient
    var cacheValid: Boolean = false
        protected set

    /**
     * Display scale the cache was rendered at; paint divides the stored padding by it to place the
     * image.
     */
    @Transient
    var cacheScale: Double = 1.0
        protected set

    @Transient
    var cachePadding: Double = 0.0
        protected set

    @Transient
    var cachedImage: BufferedImage? = null
        protected set

    /**
     * Margin added on each side, computed from the width and height passed in; zero unless
     * overridden.
     */
    protected open fun computePadding(w: Double, h: Double): Double {
        return 0.0
    }

    protected abstract fun drawCached(
        image: BufferedImage,
        padoffs: Double,
        paddedw: Int,
        paddedh: Int,
        item: WatermarkItem
    )

    /**
     * Example: a 100 by 50 item with padding 5 reports 110 by 60.
     */
    override fun getBounds(item: WatermarkItem): ImageSize {
        val size = item.size()
        val pad = computePadding(size.width, size.height)
        return ImageSize(size.width + 2 * pad, size.height + 2 * pad)
    }

    override fun paint(d: Graphics2D, item: WatermarkItem, scaleDimension: Dimension, isOnScreen: Boolean) {
        // Determine the transform-scaled displayed size of region being rendered
        val imageArea = item.boundsIn(scaleDimension)
        val composite = d.transform
        var displayscale = GeometryUtils.scaleOf(composite)
        var dw = imageArea.width * displayscale
        var dh = imageArea.height * displayscale

        // On screen, limit the longer axis to maxOnScreenSize, keeping the aspect ratio
        if (isOnScreen && (dw > maxOnScreenSize || dh > maxOnScreenSize)) {
            // Example: a 4000 by 1000 area with maxOnScreenSize 2000 gets scale 0.5, so 2000 by
            // 500.
            if (imageArea.width > imageArea.height) {
                displayscale = maxOnScreenSize / imageArea.width
                dw = maxOnScreenSize
                dh = imageArea.height * displayscale
            } else {
                displayscale = maxOnScreenSize / imageArea.height
                dw = imageArea.width * displayscale
                dh = maxOnScreenSize
            }
        }

        // Only draw if size is visible
        if (dw <= 3 || dh <= 3) return

        // Compute cache padding at this scale
        val cpadding = computePadding(dw, dh)

        // Compute padded, ceil-rounded, cache-image size
        val paddedw = ceil(dw + 2 * cpadding).roundToInt() + 1
        // Example: dw 10.2 with padding 2 gives width ceil(14.2) + 1 = 16; the height follows the
        // same rule.
        val paddedh = ceil(dh + 2 * cpadding).roundToInt() + 1

        // Re-render the cache when it is invalid, too small, or not to be reused off screen
        var cache = cachedImage
        // A cache larger than needed still counts as usable, so shrinking alone does not
        // re-render.
        if (!cacheValid || cache == null || cache.width < paddedw || cache.height < paddedh ||
            (!useCacheWhenOffScreen && !isOnScreen)) {
            cache = ImageBuffers.getCompatibleImage(cache, paddedw, paddedh)
            renderToCache(item, cache, imageArea, dw, dh, displayscale, cpadding, scaleDimension)
            drawCached(cache, cpadding, paddedw, paddedh, item)
            cacheScale = displayscale
            cachedImage = cache
            cachePadding = cpadding
            cacheValid = true
        }
        // Draw the cache image, offset by its padding
        d.translate(imageArea.x - cachePadding / cacheScale, imageArea.y - cachePadding / cacheScale)

        // The translate above uses the stored padding and scale, e.g. padding 4 at scale 2 shifts
        // by 2 item units.
        drawScaled(d, item, cache, cacheScale, isOnScreen)
    }

    /**
     * Frees the image and forces a rebuild on the next paint.
     */
    override fun clearCache() {
        cachedImage?.flush()
        cachedImage = null
        cacheValid = false
    }

    protected open fun renderToCache(
        item: WatermarkItem,
        cacheImage: BufferedImage,
        imageArea: Rectangle2D.Double,
        dw: Double,
        dh: Double,
        displayscale: Double,
        cpadding: Double,
        scaleDimension: Dimension
    ) {
        // Holds the item's lock while its alpha is forced to full, so the cache is drawn fully
        // opaque.
        synchronized(item.getLock()) {
            val tmpG2d = cacheImage.createGraphics()
            try {
                tmpG2d.scale(displayscale, displayscale)
                // Maps the area's origin to the padding offset in cache pixels.
                tmpG2d.translate(-imageArea.x + cpadding / displayscale, -imageArea.y + cpadding / displayscale)
                val oldAlpha = item.intAlpha()
                item.setIntAlpha(0xff)
                item.render(tmpG2d, scaleDimension, true)
                item.setIntAlpha(oldAlpha)
            } finally {
                tmpG2d.dispose()
            }
        }
    }

    /**
     * Unlike clearCache, keeps the image so the rebuild can pass it on.
     */
    override fun invalidateCache() {
        cacheValid = false
    }
}
