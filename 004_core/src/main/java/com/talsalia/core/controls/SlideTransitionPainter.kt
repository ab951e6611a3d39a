/*
 * Slides the current image out of the rectangle while the next follows it in from the opposite
 * side, each offset by progress times the rectangle's width or height. paintBlend passes each
 * non-null image to drawCurrent or drawNext, which apply the same direction test. The next image
 * is drawn second, so it lands on top wherever the two overlap.
 */
package com.talsalia.core.controls

import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage

import kotlin.math.roundToInt

/**
 * painter for slide transitions; direction 2 slides to the left, 1 to the right,
 * 4 upwards and any other value downwards
 */
class SlideTransitionPainter(private val direction: Int) : BlendPainter() {
    /**
     * @see BlendPainter.paintBlend
     */
    override fun paintBlend(
        graphics: Graphics2D,
        rectangle: Rectangle,
        current: BufferedImage?,
        next: BufferedImage?,
        progress: Float
    ) {
        if (current != null) {
            drawCurrent(graphics, rectangle, current, progress)
        }
        if (next != null) {
            drawNext(graphics, rectangle, next, progress)
        }
    }

    /**
     * paint current
     * @param graphics graphics object
     * @param rectangle bounding rectangle
     * @param current current image
     * @param progress transition progress
     */
    private fun drawCurrent(graphics: Graphics2D, rectangle: Rectangle, current: BufferedImage, progress: Float) {
        var x = 0
        var y = 0
        // Directions 2 and 1 move along x and center the image vertically; every other value moves
        // along y and centers the image horizontally.
        if (direction == 2 || direction == 1) {
            y = rectangle.y + (rectangle.height - current.height) / 2
            if (direction == 2) {
                // With width 400 and progress 0.25, x is rectangle.x - 100; at progress 1 the
                // image has moved a full width out.
                x = rectangle.x + (-progress * rectangle.width).roundToInt()
                graphics.drawImage(current, x, y, null)
                return
            }
            x = rectangle.x + (progress * rectangle.width).roundToInt()
            graphics.drawImage(current, x, y, null)
            return
        }
        x = rectangle.x + (rectangle.width - current.width) / 2
        // Any value other than 4 takes the downward branch.
        if (direction == 4) {
            y = rectangle.y + (-progress * rectangle.height).roundToInt()
        } else {
            y = rectangle.y + (progress * rectangle.height).roundToInt()
        }
        graphics.drawImage(current, x, y, null)
    }

    /**
     * paint next
     * @param graphics graphics object
     * @param rectangle bounding rectangle
     * @param next next image
     * @param progress transition progress
     */
    private fun drawNext(graphics: Graphics2D, rectangle: Rectangle, next: BufferedImage, progress: Float) {
        var x = 0
        var y = 0
        if (direction == 2 || direction == 1) {
            y = rectangle.y + (rectangle.height - next.height) / 2
            if (direction == 2) {
                // Next starts one width to the right: width 400 and progress 0.25 give rectangle.x
                // + 300, flush with the current image's right edge when the image is as wide as
                // the rectangle.
                x = rectangle.x + ((1 - progress) * rectangle.width).roundToInt()
                graphics.drawImage(next, x, y, null)
                return
            }
            x = rectangle.x + ((progress - 1) * rectangle.width).roundToInt()
            graphics.drawImage(next, x, y, null)
            return
        }
        x = rectangle.x + (rectangle.width - next.width) / 2
        if (direction == 4) {
            // Direction 4 brings the next image up from below; any other value brings it in from
            // above at a negative offset.
            y = rectangle.y + ((1 - progress) * rectangle.height).roundToInt()
        } else {
            y = rectangle.y + ((progress - 1) * rectangle.height).roundToInt()
        }
        graphics.drawImage(next, x, y, null)
    }

    companion object
}
