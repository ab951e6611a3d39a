/*
 * Mirrors SlideInPainter: over the first half the current image fades out while the next sits
 * cropped in the fixed bounds, and over the second half the next grows from the bounds to the full
 * rectangle.
 */
package com.talsalia.core.controls

import java.awt.AlphaComposite
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage

import kotlin.math.roundToInt

/**
 * reverse of SlideInPainter: expands the next image from the bounding rectangle
 */
class SlideOutPainter(bounds: Rectangle) : BlendPainter() {
    /** bounding rectangle */
    private val bounds = bounds

    /**
     * @see BlendPainter.paintBlend
     */
    override fun paintBlend(graphics: Graphics2D, rect: Rectangle, current: BufferedImage?, next: BufferedImage?, progress: Float) {
        var blend = progress
        if (current != null && blend <= 0.5f) {
            graphics.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, 1 - blend * 2))
            graphics.drawImage(current, 0, 0, null)
        }
        if (next != null) {
            // SRC replaces the pixels below, so the next image fully covers the fading current
            // image inside its area.
            graphics.composite = AlphaComposite.getInstance(AlphaComposite.SRC)
            if (blend <= 0.5) {
                graphics.drawImage(next, 0, bounds.y,
                        bounds.width, bounds.y + bounds.height,
                        0, 10,
                        bounds.width, 10 + bounds.height,
                        null)
                return
            }
            // Maps the second half onto 0..1: bounds.y 100, height 50, rect.height 300 and
            // progress 0.75 give y 50 and h 175, ending at y 0 and h 300.
            blend = (blend - 0.5f) * 2
            val y = (bounds.y * (1 - blend)).roundToInt()
            val h = (bounds.height + (rect.height - bounds.height) * blend).roundToInt()
            graphics.drawImage(next, 0, y, bounds.width, y + h, 0, 0, bounds.width, h, null)
        }
    }
}
