/*
 * Paints a slide: the old image moves out by progress times the area width or height, while the
 * new image follows one full span behind from the opposite edge. Both are centred on the other
 * axis, and the direction fixed at construction picks the axis and sign.
 */
package com.talsalia.core.controls

import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage
import kotlin.math.roundToInt

// Directions 1 and 2 slide horizontally, any other value slides vertically.
class SlideTransition(private val direction: Int) : AlignmentAnimation() {

    override fun paint(g: Graphics2D, area: Rectangle, fromImage: BufferedImage?, toImage: BufferedImage?, progress: Float) {
        if (fromImage != null) drawIn(g, area, fromImage, progress)
        if (toImage != null) drawOut(g, area, toImage, progress)
    }

    private fun drawIn(g: Graphics2D, area: Rectangle, image: BufferedImage, progress: Float) {
        val x: Int
        val y: Int
        if (direction == 2 || direction == 1) {
            y = area.y + (area.height - image.height) / 2
            // Direction 2 moves the old image left and direction 1 moves it right. For example,
            // progress 0.25 in a 400-wide area shifts it by -100.
            x = if (direction == 2) area.x + (-progress * area.width).roundToInt()
            else area.x + (progress * area.width).roundToInt()
        } else {
            x = area.x + (area.width - image.width) / 2
            y = if (direction == 4) area.y + (-progress * area.height).roundToInt()
            else area.y + (progress * area.height).roundToInt()
        }
        g.drawImage(image, x, y, null)
    }

    private fun drawOut(g: Graphics2D, area: Rectangle, image: BufferedImage, progress: Float) {
        val x: Int
        val y: Int
        if (direction == 2 || direction == 1) {
            y = area.y + (area.height - image.height) / 2
            // Starts one full width off the area and reaches area.x at progress 1. For example,
            // direction 2 at progress 0.25 gives +300 in a 400-wide area, 400 behind the old
            // image.
            x = if (direction == 2) area.x + ((1 - progress) * area.width).roundToInt()
            else area.x + ((progress - 1) * area.width).roundToInt()
        } else {
            x = area.x + (area.width - image.width) / 2
            y = if (direction == 4) area.y + ((1 - progress) * area.height).roundToInt()
            else area.y + ((progress - 1) * area.height).roundToInt()
        }
        g.drawImage(image, x, y, null)
    }

    companion object
}
