/*
 * Shrinks the current image from full size down to the fixed bounds over the first half of the
 * progress, then holds it there while the next image fades in behind it.
 */
package com.talsalia.core.controls

import java.awt.AlphaComposite
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage

import kotlin.math.roundToInt

/**
 * painter that collapses the current image into the bounding rectangle
 */
class SlideInPainter(_bounds: Rectangle) : BlendPainter() {
    /** bounding rectangle */
    private val bounds = _bounds

    /**
     * @see BlendPainter.paintBlend
     */
    override fun paintBlend(graphics: Graphics2D, rect: Rectangle, current: BufferedImage?, next: BufferedImage?, progress: Float) {
        var blend = progress
        // Next appears only past halfway, its alpha rising from 0 at 0.5 to 1 at 1.0; it is drawn
        // first so the current image covers it.
        if (next != null && blend > 0.5) {
            graphics.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (blend - 0.5f) * 2)
            graphics.drawImage(next, 0, 0, null)
        }
        if (current != null) {
            graphics.composite = AlphaComposite.getInstance(AlphaComposite.SRC)
            if (blend > 0.5) {
                graphics.drawImage(current, 0, bounds.y,
                        bounds.width, bounds.y + bounds.height,
                        0, 10,
                        bounds.width, 10 + bounds.height,
                        null)
                return
            }
            // Maps the first half onto 0..1: bounds.y 100, height 50, rect.height 300 and progress
            // 0.25 give y 50 and h 175; source and target have the same height, so rows are
            // cropped, not scaled.
            blend *= 2f
            val y = (bounds.y * blend).roundToInt()
            val h = (bounds.height + (rect.height - bounds.height) * (1 - blend)).roundToInt()
            graphics.drawImage(current, 0, y, bounds.width, y + h, 0, 0, bounds.width, h, null)
        }
    }
}
