package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.DoubleSize
import com.talsalia.core.lookandfeel.DisplayScale
import com.talsalia.core.lookandfeel.HiDpiScaling
import java.awt.AlphaComposite
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.image.BufferedImage

abstract class AbstractItemRenderer {
    abstract fun renderType(): Int

    open fun isAlphaBlended(): Boolean = false

    private var alphaComposite: AlphaComposite? = null

    private fun alphaCompositeFor(alpha: Float): AlphaComposite {
        var composite = alphaComposite
        if (composite == null) {
            composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha)
        }
        if (composite.alpha != alpha) {
            composite = composite.derive(alpha)
            alphaComposite = composite
        }
        return composite
    }

    abstract fun paint(g: Graphics2D, item: WatermarkItem, imageSize: Dimension, isPreview: Boolean)

    /**
     * Returns the paint size of the item, including any margins required to allow for
     * any special effects (e.g. shadows)
     */
    open fun getItemSize(item: WatermarkItem): DoubleSize {
        return item.itemSize()
    }

    /** Invalidates any cached data. */
    abstract fun clearCache()

    /** Marks any cached data as no longer valid. */
    abstract fun invalidate()


    /**
     * Makes a copy of this renderer object.
     */
    abstract fun copy(): AbstractItemRenderer

    companion object

    
    /**
     * Draws a cached image.
     * @param g2d the graphics context
     * @param item the item we are drawing
     * @param img the cached image
     * @param scale the scaling of img
     */
    protected fun drawCached(
        g2d: Graphics2D,
        item: WatermarkItem,
        img: BufferedImage,
        scale: Double,
        isPreview: Boolean
    ) {
        if (isPreview && DisplayScale.isScaled) {
            // Remove the scale for the image width and height, then apply the screen scale
            // so that we draw the image at full res on the screen.
            g2d.scale(DisplayScale.scaleFactor / scale, DisplayScale.scaleFactor / scale)
        } else {
            // By removing scaling here we do a 1:1 pixel render of the cached image.
            g2d.scale(1 / scale, 1 / scale)
        }
        if (item.opacity() != 1f) {
            val different = g2d.composite
            try {
                g2d.composite = alphaCompositeFor(item.opacity())
                if (isPreview) {
                    HiDpiScaling.drawScaledImage(g2d, img, 0, 0)
                } else {
                    g2d.drawImage(img, 0, 0, null)
                }
            } finally {
                g2d.composite = different
            }
        } else {
            if (isPreview) {
                HiDpiScaling.drawScaledImage(g2d, img, 0, 0)
            } else {
                g2d.drawImage(img, 0, 0, null)
            }
        }
    }
}
