package com.talsalia.core.controls

import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage

import kotlin.math.roundToInt

/**
 * painter for wipe down transitions
 */
class WipeDownPainter(private val startY: Int, private val endY: Int) : BlendPainter() {
    /**
     * @see BlendPainter.paintBlend
     */
    override fun paintBlend(graphics: Graphics2D, rectangle: Rectangle, current: BufferedImage?, next: BufferedImage?, progress: Float) {
        if (next != null && current != null) {
			/** draw top section of next */
            graphics.drawImage(next,
                    0, 0, next.width, startY,
                    0, 0, next.width, startY, null)
            var y = startY + ((endY - startY) * (1 - progress)).roundToInt()
			/** draw current in wipe area */
            graphics.drawImage(current,
                    0, startY, current.width, y,
                    0, startY, current.width, endY, null)
			/** draw bottom section of next */
            var h = next.height - y
            graphics.drawImage(next,
                    0, y, next.width, y + h,
                    0, startY, next.width, startY + h, null)
        }
    }
}
