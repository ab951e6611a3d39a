package com.talsalia.core.controls

import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage

import kotlin.math.roundToInt

/**
 * painter for wipe up transitions
 */
class WipeUpPainter(private val startY: Int, private val endY: Int) : BlendPainter() {
    /**
     * @see BlendPainter.paintBlend
     */
    override fun paintBlend(graphics: Graphics2D, rectangle: Rectangle, current: BufferedImage?, next: BufferedImage?, progress: Float) {
        if (next != null && current != null) {
			/** draw top section of next */
            graphics.drawImage(next,
                    0, 0, next.width, startY,
                    0, 0, next.width, startY, null)
            var y = startY + ((endY - startY) * progress).roundToInt()
			/** draw next in wipe area */
            graphics.drawImage(next,
                    0, startY, next.width, y,
                    0, startY, next.width, endY, null)
			/** draw bottom section of current */
            var h = current.height - y;
            graphics.drawImage(current,
                    0, y, current.width, y + h,
                    0, startY, current.width, startY + h, null)
        }
    }
}
