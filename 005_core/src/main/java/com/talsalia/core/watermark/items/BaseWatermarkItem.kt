package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.DoubleSize
import com.talsalia.core.lnf.DisplayScale
import com.talsalia.core.lnf.drawImageScaled

import java.awt.AlphaComposite
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.image.BufferedImage

/**
 * Pluggable rendering strategy for a [WatermarkItem].
 *
 * Separates *how* an item is painted from *what* the item models. Various renderers
 * support HiDPI scaling, alpha compositing, and (optionally) a cached buffer.
 */
abstract class BaseWatermarkItem {
    private var alphaComposite: AlphaComposite? = null

    open val isObsolete: Boolean
        get() = false

    abstract val kind: Int

    private fun getAlphaComposite(alpha: Float): AlphaComposite  {
        val cached = this.alphaComposite
        var ac = if(cached == null) {
            AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha)
        } else {
            cached
        }
        if (ac.alpha != alpha) {
            ac = ac.derive(alpha)
            alphaComposite = ac
        }
        return ac
    }

    /**
     * Draws [item] on [g].
     */
    abstract fun paint(g: Graphics2D, item: WatermarkItem, scaleDimension: Dimension, isOnScreen: Boolean)

    /**
     * Returns the size of [item] as drawn by this renderer.
     */
    open fun getPaddedSize(item: WatermarkItem): DoubleSize {
        return item.getScaledSize()
    }

    abstract fun release()

    abstract fun invalidate()

    abstract fun copy(): BaseWatermarkItem

    protected fun drawImage(d: Graphics2D, item: WatermarkItem, image: BufferedImage, scale: Double, isOnScreen: Boolean) {
        // On screen in HiDPI mode, also apply the display scale factor
        if (isOnScreen && DisplayScale.hiDpi) {
            d.scale(DisplayScale.scaleFactor / scale, DisplayScale.scaleFactor / scale)
        } else {
            d.scale(1.0 / scale, 1.0 / scale)
        }
        if (item.alpha != 1.0f) {
            val oldComposite = d.composite
            try {
                d.composite = getAlphaComposite(item.alpha)
                if (isOnScreen) {
                    drawImageScaled(d, image, 0, 0)
                } else {
                    d.drawImage(image, 0, 0, null)
                }
            } finally {
                d.composite = oldComposite
            }
        } else {
            if (isOnScreen) {
                drawImageScaled(d, image, 0, 0)
            } else {
                d.drawImage(image, 0, 0, null)
            }
        }
    }

    companion object
}
