/*
 * Paints a crossfade: the current image at opacity 1 - blend, then the next image over it at
 * opacity blend, both at the graphics origin, without using bounds.
 */
package com.talsalia.core.controls

import java.awt.AlphaComposite
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage

/**
 * painter for crossfade transitions
 */
class CrossfadePainter() : BlendPainter() {
    /**
     * @see BlendPainter.paintBlend
     */
    override fun paintBlend(graphics: Graphics2D, bounds: Rectangle, current: BufferedImage?, next: BufferedImage?, blend: Float) {
        if (current != null) {
            graphics.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1 - blend)
            graphics.drawImage(current, 0, 0, null)
        }
        if (next != null) {
            // At blend 0.25 the current image gets alpha 0.75 and the next gets 0.25.
            graphics.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, blend)
            graphics.drawImage(next, 0, 0, null)
        }
    }
}
