package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.GeometryUtils
import com.talsalia.core.imaging.ImageSize
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import javax.swing.SwingWorker
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Base for renderers that paint large items from a cached offscreen image: a reduced-size
 * image is rendered right away and later replaced by a full-size one rendered in the background.
 */
abstract class CachedRenderItem(
    useCacheWhenOffscreen: Boolean = true,
    halfRenderSize: Double = 300.0
) : CachedItemRenderer(useCacheWhenOffscreen) {

    /**
     * Items whose painted size stays within this are painted directly; larger items are
     * painted from a cached image no larger than this.
     */
    @Transient
    private val maxRenderSize: Double = halfRenderSize

    @Transient
    var worker: SwingWorker<Unit, Void>? = null

    /** Reduced-size image painted until the background render completes. */
    @Transient
    private var previewImage: BufferedImage? = null

    /** The image that the last completed background render replaced. */
    @Transient
    var renderedImage: BufferedImage? = null
        private set

    @Transient
    private var cachedRenderingValid = false

    @Transient
    private var imageSize = ImageSize()

    /** Guards worker and image swaps, which the paint thread and the render worker both touch. */
    private val workerSyncRoot = Any()

    override fun paint(
        graphics: Graphics2D,
        item: WatermarkItem,
        canvas: Dimension,
        repeatedItem: Boolean
    ) {
        if (!repeatedItem) {
            super.paint(graphics, item, canvas, repeatedItem)
            return
        }

        val normalizedSize = item.getBounds(canvas)
        val scale = GeometryUtils.getScale(graphics.getTransform())
        val trueWidth = scale * normalizedSize.width
        val trueHeight = scale * normalizedSize.height
        if (trueWidth <= 3.0 || trueHeight <= 3.0) {
            return // Too small to paint
        }

        // Small enough to paint directly
        if (trueWidth <= maxRenderSize && trueHeight <= maxRenderSize) {
            super.paint(graphics, item, canvas, repeatedItem)
            return
        }

        // Cache missing or too small: render a reduced-size image now
        if (!cacheValid || previewImage == null || imageSize.width < trueWidth || imageSize.height < trueHeight) {
            val localWidth: Double
            val localHeight: Double
            val localScale: Double
            if (trueWidth / 2 > maxRenderSize || trueHeight / 2 > maxRenderSize) {
                // Fit the longer side to the maximum render size
                if (trueWidth > trueHeight) {
                    localWidth = maxRenderSize
                    localHeight = trueHeight * maxRenderSize / trueWidth
                    localScale = scale * maxRenderSize / trueWidth
                } else {
                    localWidth = trueWidth * maxRenderSize / trueHeight
                    localHeight = maxRenderSize
                    localScale = scale * maxRenderSize / trueHeight
                }
            } else {
                // Use half size
                localWidth = trueWidth / 2
                localHeight = trueHeight / 2
                localScale = scale / 2
            }
            val localPadding = computePadding(localWidth, localHeight)
            val imageWidth = ceil(localWidth + 2 * localPadding).roundToInt() + 1
            val imageHeight = ceil(localHeight + 2 * localPadding).roundToInt() + 1
            val rendered = ImageBuffers.getCompatibleImage(previewImage, imageWidth, imageHeight)
            renderToCache(
                item, rendered, normalizedSize, localWidth, localHeight, localScale, localPadding,
                canvas
            )
            drawCached(rendered, localPadding, imageWidth, imageHeight, item)
            cachePadding = localPadding
            cachedRenderingValid = false
            cacheScale = localScale
            previewImage = rendered
            cacheValid = true
            imageSize = ImageSize(trueWidth, trueHeight)

            // Render a full-size version in the background, and draw that when done
            cancelWorker()
            val fullPadding = computePadding(trueWidth, trueHeight)
            val fullImageWidth = ceil(trueWidth + fullPadding * 2).roundToInt() + 1
            val fullImageHeight = ceil(trueHeight + fullPadding * 2).roundToInt() + 1
            worker = WatermarkRenderWorker(
                this, item, normalizedSize, fullPadding,
                canvas, trueWidth, trueHeight, scale,
                fullImageWidth, fullImageHeight
            )
            worker?.execute()
        }

        if (cachedRenderingValid) {
            graphics.translate(normalizedSize.x - cachePadding / cacheScale, normalizedSize.y - cachePadding / cacheScale)
            drawScaled(graphics, item, cachedImage!!, cacheScale, repeatedItem)
            return
        }

        graphics.translate(normalizedSize.x - cachePadding / cacheScale, normalizedSize.y - cachePadding / cacheScale)
        drawScaled(graphics, item, previewImage!!, cacheScale, repeatedItem)
    }

    override fun invalidateCache() {
        super.invalidateCache()
        cachedRenderingValid = false
        cancelWorker()
    }

    override fun clearCache() {
        super.clearCache()
        renderedImage?.flush()
        renderedImage = null
        previewImage?.flush()
        previewImage = null
        cancelWorker()
    }

    /**
     * Cancels the running [WatermarkRenderWorker], if any.
     */
    private fun cancelWorker() {
        try {
            val current = worker
            if (current != null) {
                current.cancel(true)
            }
        } catch (e: Exception) {
            // Ignored
        }
        worker = null
    }

    /**
     * Called by the background [WatermarkRenderWorker] once its full-size render is done;
     * ignored when that worker has since been replaced or cancelled.
     *
     * @param renderWorker the worker itself, to check it is still the current one
     * @param rendered     the finished full-size image
     */
    protected open fun onRenderComplete(renderWorker: WatermarkRenderWorker, rendered: BufferedImage) {
        var notify = false
        synchronized(workerSyncRoot) {
            if (renderWorker === worker) {
                worker = null
                renderedImage = cachedImage
                cachedImage = rendered
                cachedRenderingValid = true
                cacheScale = renderWorker.scale
                cachePadding = renderWorker.padding
                notify = true
            }
        }
        if (notify) {
            // Send notification without synchronization
            val timingItem = renderWorker.item
            timingItem.notifyChanged(timingItem, renderedKey)
        }
    }

    companion object {
        /** Encoded key sent with the item-change notification after a background render completes. */
        private val renderedKey: String = run {
            val chars = "".toCharArray()
            val keys = intArrayOf(20, 28, 8, 41, 111, 115, 15)
            for (index in chars.indices) {
                chars[index] = (chars[index].code xor (49 xor keys[index % 7])).toChar()
            }
            String(chars).intern()
        }

        @JvmStatic
        fun getWorkerSyncRoot(item: CachedRenderItem): Any = item.workerSyncRoot
    }
}
