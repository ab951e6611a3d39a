/*
 * Does nothing unless both images exist. Keeps the rows of `to` above topY, squeezes the `from`
 * rows topY..bottomY into a band that shrinks to nothing as t reaches 1, and fills below that band
 * with `to`.
 */
package com.talsalia.core.controls

import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage
import kotlin.math.roundToInt

class VerticalSplitEffect(private val topY: Int, private val bottomY: Int) : PopupPlacement() {
    override fun drawTransition(g: Graphics2D, rect: Rectangle, from: BufferedImage?, to: BufferedImage?, t: Float) {
        if (to == null || from == null) return
        val topY = topY
        val bottomY = bottomY
        g.drawImage(to, 0, 0, to.width, topY, 0, 0, to.width, topY, null)

        // Bottom edge of the squeezed band. For example, topY 20, bottomY 120 and t=0.5 give y=70.
        val y = topY + ((bottomY - topY) * (1 - t)).roundToInt()
        g.drawImage(from, 0, topY, from.width, y, 0, topY, from.width, bottomY, null)

        val height = to.height - y
        g.drawImage(to, 0, y, to.width, y + height, 0, topY, to.width, topY + height, null)
    }
}
