package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.DoubleSize
import com.talsalia.core.imaging.RectGeometry
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * A renderer that draws the item into a cached back buffer, subclasses complete the
 * cached image in [renderToCache].
 * In order to avoid repeatedly drawing during an interactive drag or resize, the
 * back buffer is reused so when cached the buffer remains valid until [invalidate] is
 * called or the required size of the back buffer increases.
 * When painting on screen an item bigger than maxOnScreenSize is cached at a reduced scale.
 */
abstract class CachedItemRenderer constructor(
    @Transient private val useCacheWhenOffScreen: Boolean = true,
    @Transient private val maxOnScreenSize: Double = Double.MAX_VALUE
) : AbstractItemRenderer() {

    /**
     * Whether we have already drawn the cached image at the current size.
     */
    @Transient
    var isCacheValid: Boolean = false
        protected set(valid) {
            field = valid
        }

    /** The scale we last cached at to account for scaling, e.g. when exporting */
    @Transient
    var cachedScale: Double = 1.0
        protected set(scale) {
            field = scale
        }

    @Transient
    var cachedPadding: Double = 0.0
        protected set(padding) {
            field = padding
        }

    @Transient
    var cachedImage: BufferedImage? = null
        protected set(cachedImage) {
            field = cachedImage
        }

    /** How much additional padding to add to the paint size in [getItemSize] */
    protected open fun computePadding(scaledWidth: Double, scaleHeight: Double): Double {
        return 0.0
    }

    override fun getItemSize(item: WatermarkItem): DoubleSize {
        val size = item.itemSize()
        val padding = computePadding(size.width, size.height)
        return DoubleSize(size.width + padding * 2, size.height + padding * 2)
    }

    /**
     * Completes the cached image of the watermark item, the image is used for an area
     * of cacheWidth x cacheHeight pixels.
     * @param cacheGfx the cache image
     * @param padding how many pixels of padding the cache image has, e.g. for shadows.
     * @param cacheWidth the image width
     * @param cacheHeight the image height
     * @param item the watermark item we are rendering
     */
    protected abstract fun renderToCache(
        cacheGfx: BufferedImage,
        padding: Double,
        cacheWidth: Int,
        cacheHeight: Int,
        item: WatermarkItem
    )

    override fun paint(g2d: Graphics2D, item: WatermarkItem, imageSize: Dimension, isPreview: Boolean) {
        val rect = item.bounds(imageSize)
        var imageScale = RectGeometry.getScale(g2d.transform)

        var scaledWidth = imageScale * rect.width
        var scaledHeight = imageScale * rect.height

        // If rendering on screen and the item is very big than paint it scaled
        if (isPreview && (scaledWidth > maxOnScreenSize || scaledHeight > maxOnScreenSize)) {
            if (rect.width > rect.height) {
                imageScale = maxOnScreenSize / rect.width
                scaledWidth = maxOnScreenSize
                scaledHeight = imageScale * rect.height
            } else {
                imageScale = maxOnScreenSize / rect.height
                scaledWidth = imageScale * rect.width
                scaledHeight = maxOnScreenSize
            }
        }

        if (scaledWidth <= 3 || scaledHeight <= 3) {
            // Too small to be worth drawing.
            return
        }

        val padding = computePadding(scaledWidth, scaledHeight)
        var cacheImage = this.cachedImage

        val iWidth = ceil(scaledWidth + padding * 2).roundToInt() + 1
        val iHeight = ceil(scaledHeight + padding * 2).roundToInt() + 1
        if (!this.isCacheValid
            || (cacheImage == null || cacheImage.width < iWidth || cacheImage.height < iHeight)
            || (!useCacheWhenOffScreen && !isPreview)
        ) {
            cacheImage = ImageReuse.obtainImage(cacheImage, iWidth, iHeight)
            renderCacheImage(
                item,
                cacheImage,
                rect,
                scaledWidth,
                scaledHeight,
                imageScale,
                padding,
                imageSize
            )

            renderToCache(cacheImage, padding, iWidth, iHeight, item)

            this.cachedScale = imageScale
            this.cachedImage = cacheImage
            this.cachedPadding = padding
            this.isCacheValid = true
        }

        g2d.translate(rect.x - cachedPadding / cachedScale, rect.y - cachedPadding / cachedScale)

        drawCached(g2d, item, cacheImage, this.cachedScale, isPreview)
    }

    protected open fun renderCacheImage(
        item: WatermarkItem,
        cacheImage: BufferedImage,
        rect: Rectangle2D.Double,
        cacheWidth: Double,
        cacheHeight: Double,
        imageScale: Double,
        padding: Double,
        imageSize: Dimension
    ) {
        synchronized(item.paintLock()) {
            val cacheGfx = cacheImage.createGraphics()
            try {
                cacheGfx.scale(imageScale, imageScale)
                // Translate by padding amount divided by imageScale to make x,y show
                // at padding pixels from the start, i.e. if scale is 0.5, padding = 20
                // then revised padding would be 20/0.5 = 40 as to end up at 20 pixels from x
                // we need to translate by 40 before we scale to 0.5
                cacheGfx.translate(
                    -rect.x + padding / imageScale,
                    -rect.y + padding / imageScale
                )
                val origAlpha = item.alpha()
                item.applyAlpha(255)
                item.paintItem(cacheGfx, imageSize, true)
                item.applyAlpha(origAlpha)
            } finally {
                cacheGfx.dispose()
            }
        }
    }
    /** Invalidates any cached data. */
    override fun clearCache() {
        val cacheImage = this.cachedImage
        cacheImage?.flush()
        this.cachedImage = null

        isCacheValid = false
    }

    override fun invalidate() {
        isCacheValid = false
    }
}
