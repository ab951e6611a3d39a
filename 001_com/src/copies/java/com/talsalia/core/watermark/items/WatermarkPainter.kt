package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.ImageSize
import com.talsalia.core.lnf.GraphicsSetup
import com.talsalia.core.lnf.RenderSettings
import java.awt.AlphaComposite
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.image.BufferedImage

/**
 * Base class for watermark renderers.
 * Finds out size for a watermark and renders it.
 * copy() returns a watermark painter with does not contain calculated data, but can be modified like original one.
 */
abstract class WatermarkPainter {

    companion object

    private var alphaComposite: AlphaComposite? = null

    private fun getComposite(alpha: Float): AlphaComposite {
        var composite = alphaComposite ?: AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha)
        if (composite.alpha != alpha) {
            composite = composite.derive(alpha)
            alphaComposite = composite
        }
        return composite
    }

    /**
     * Checks if image is cacheable (if it draws itself on canvans static).
     * Default is false.
     *
     * @return is cacheble
     */
    open val isCacheable: Boolean
        get() = false

    /**
     * Draw watermark or generate itself to image & paint it.
     *
     * @param g canvas
     * @param item item to paint
     * @param canvasSize size of canvas
     * @param onScreen is item painted on screen showing UI
     */
    abstract fun paint(g: Graphics2D, item: WatermarkItem, canvasSize: Dimension, onScreen: Boolean)

    /**
     * Returns measured watermark size in bitmap pixels.
     */
    open fun measure(item: WatermarkItem): ImageSize = item.getScaledSize()

    /**
     * Mark watermark painter dirty so the cache is rebuilt for next paint.
     */
    abstract fun invalidate()

    /**
     * Free all resources (cached data).
     */
    abstract fun release()

    /**
     * Returns type of size in which painter returns measured data from measure method.
     *
     * @return size mode
     */
    abstract fun getSizeMode(): Int

    /**
     * Returns a copy of painter with does not contain calculated data.
     */
    abstract fun copy(): WatermarkPainter

    /**
     * Helper method that draws given image to given graphics with given scale factor.
     */
    protected fun drawCached(g: Graphics2D, item: WatermarkItem, cache: BufferedImage, scale: Double,
            onScreen: Boolean) {
        val highQuality = WatermarkItem.isHighQuality
        if (onScreen && RenderSettings.enabled) {
            g.scale(RenderSettings.scale / scale, RenderSettings.scale / scale)
            if (highQuality) {
                g.scale(1 / scale, 1 / scale)
            }
        } else {
            g.scale(1 / scale, 1 / scale)
        }
        if (item.opacity != 1f) {
            val oldComposite = g.composite
            try {
                g.composite = getComposite(item.opacity)
                if (onScreen) {
                    GraphicsSetup.prepareDraw(g, cache, 0, 0)
                    if (highQuality) {
                        g.drawImage(cache, 0, 0, null)
                    }
                } else {
                    g.drawImage(cache, 0, 0, null)
                }
            } finally {
                g.composite = oldComposite
            }
        } else {
            if (onScreen) {
                GraphicsSetup.prepareDraw(g, cache, 0, 0)
                if (!highQuality) {
                    return
                }
            }
            g.drawImage(cache, 0, 0, null)
        }
    }
}
