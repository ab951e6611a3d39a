/*
 * Reverse of the vertical split, and it also draws only when both images exist. Rows above topY
 * come from `to`.
 */
package com.talsalia.core.controls

import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage
import kotlin.math.roundToInt

class VerticalSplitReverseEffect(private val topY: Int, private val bottomY: Int) :
    PopupPlacement() {
    override fun drawTransition(
        g: Graphics2D,
        rect: Rectangle,
        from: BufferedImage?,
        to: BufferedImage?,
        t: Float
    ) {
        if (to == null || from == null) return
        val topY = topY
        val bottomY = bottomY
        g.drawImage(to, 0, 0, to.width, topY, 0, 0, to.width, topY, null)

        // y grows from topY at t=0 to bottomY at t=1. The rows topY..bottomY of `to` are scaled
        // into topY..y, and `from` is drawn below y starting from its row topY.
        val y = topY + ((bottomY - topY) * t).roundToInt()
        g.drawImage(to, 0, topY, to.width, y, 0, topY, to.width, bottomY, null)

        val height = from.height - y
        g.drawImage(from, 0, y, from.width, y + height, 0, topY, from.width, topY + height, null)
    }
}
