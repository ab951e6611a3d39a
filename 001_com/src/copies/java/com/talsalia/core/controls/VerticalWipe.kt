/*
 * Paints a wipe where rows above startY show the new image, its startY..endY band is squeezed
 * above a boundary moving down with progress, and the old image, shifted down, fills below.
 */
package com.talsalia.core.controls

import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage
import kotlin.math.roundToInt

class VerticalWipe(private val startY: Int, private val endY: Int) : AlignmentAnimation() {

    override fun paint(g: Graphics2D, area: Rectangle, fromImage: BufferedImage?, toImage: BufferedImage?, progress: Float) {
        if (toImage != null && fromImage != null) {
            g.drawImage(toImage,
                0, 0, toImage.width, startY,
                0, 0, toImage.width, startY,
                null)
            // For example, startY 100, endY 300 and progress 0.5 give a boundary of 200.
            val boundary = startY + ((endY - startY) * progress).roundToInt()
            g.drawImage(toImage,
                0, startY, toImage.width, boundary,
                0, startY, toImage.width, endY,
                null)
            val remaining = fromImage.height - boundary
            g.drawImage(fromImage,
                0, boundary, fromImage.width, boundary + remaining,
                0, startY, fromImage.width, startY + remaining,
                null)
        }
    }
}
