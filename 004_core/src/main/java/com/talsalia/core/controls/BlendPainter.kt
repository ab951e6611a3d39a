package com.talsalia.core.controls

import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage

/**
 * base painter for transition effects
 */
abstract class BlendPainter() {
    /**
     * draw the current and next images
     * @param graphics graphics object
     * @param bounds boundary rectangle
     * @param current current background or null
     * @param next next overlay or null
     * @param blend blend progress in the range 0-1
     */
    open fun paintBlend(graphics: Graphics2D, bounds: Rectangle, current: BufferedImage?, next: BufferedImage?, blend: Float) {}
}
