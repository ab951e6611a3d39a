/*
 * Slides two images across rect as one strip. drawSlideIn moves `from` away from rect's origin as
 * t grows, and drawSlideOut brings `to` in from the opposite side so that it reaches rect's origin
 * at t=1. The direction value 1 or 2 picks horizontal motion with the image centred vertically.
 * The value 4 picks upward or downward motion depending on isRightToLeft(), and any other value
 * slides downward.
 */
package com.talsalia.core.controls

import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage
import kotlin.math.roundToInt

class SlideEffect(private val direction: Int) : PopupPlacement() {
    public override fun drawTransition(
        g: Graphics2D,
        rect: Rectangle,
        from: BufferedImage?,
        to: BufferedImage?,
        t: Float
    ) {
        if (from != null) drawSlideIn(g, rect, from, t)
        if (to != null) drawSlideOut(g, rect, to, t)
    }

    /**
     * Worked example with LEFT_TO_RIGHT, not right-to-left, rect.width 200 and t=0.25: `from` sits
     * at rect.x-50 while drawSlideOut puts `to` at rect.x+150, so the two stay one width apart.
     */
    private fun drawSlideIn(
        g: Graphics2D,
        rect: Rectangle,
        image: BufferedImage,
        t: Float
    ) {
        val rtl = isRightToLeft()
        // When isRightToLeft() is true, both horizontal directions skip their draws and fall
        // through to the vertical placement below, which for these values slides downward.
        if (direction == LEFT_TO_RIGHT || direction == RIGHT_TO_LEFT) {
            val y = rect.y + ((rect.height - image.height) / 2)
            if (direction == LEFT_TO_RIGHT) {
                val x = rect.x + (-t * rect.width).roundToInt()
                if (!rtl) {
                    g.drawImage(image, x, y, null)
                    return
                }
            }

            val x = rect.x + (t * rect.width).roundToInt()
            if (!rtl) {
                g.drawImage(image, x, y, null)
                return
            }
        }

        val x = rect.x + ((rect.width - image.width) / 2)
        // For direction 4 the image moves up by t*rect.height, or down when right-to-left. Every
        // other direction moves it down.
        val y = if (direction == 4) {
            if (rtl) rect.y + (t * rect.height).roundToInt() else rect.y + (-t * rect.height).roundToInt()
        } else {
            rect.y + (t * rect.height).roundToInt()
        }

        g.drawImage(image, x, y, null)
    }

    /**
     * Places the image one full width or height away at t=0 and at rect's origin at t=1. For
     * direction 4 it comes from below, or from above when right-to-left.
     */
    private fun drawSlideOut(
        g: Graphics2D,
        rect: Rectangle,
        image: BufferedImage,
        t: Float
    ) {
        val rtl = isRightToLeft()
        if (direction == LEFT_TO_RIGHT || direction == RIGHT_TO_LEFT) {
            val y = rect.y + ((rect.height - image.height) / 2)
            if (direction == LEFT_TO_RIGHT) {
                val x = rect.x + ((1 - t) * rect.width).roundToInt()
                if (!rtl) {
                    g.drawImage(image, x, y, null)
                    return
                }
            }

            val x = rect.x + ((t - 1) * rect.width).roundToInt()
            if (!rtl) {
                g.drawImage(image, x, y, null)
                return
            }
        }

        val x = rect.x + ((rect.width - image.width) / 2)
        val y = if (direction == 4) {
            if (rtl) rect.y + ((t - 1) * rect.height).roundToInt() else rect.y + ((1 - t) * rect.height).roundToInt()
        } else {
            rect.y + ((t - 1) * rect.height).roundToInt()
        }

        g.drawImage(image, x, y, null)
    }

    companion object {
        private const val LEFT_TO_RIGHT = 2
        private const val RIGHT_TO_LEFT = 1
    }
}
