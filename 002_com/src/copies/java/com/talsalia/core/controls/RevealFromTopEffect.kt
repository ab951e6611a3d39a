/*
 * Draws a two-phase transition that mirrors the bottom reveal. While t is above 0.5, `to` fades in
 * over the frame and a band of `from` is copied at bounds.y. In the first half, `from` is drawn
 * sliding down toward bounds.y and shrinking from rect.height to bounds.height. When isFastPath()
 * is true, the second phase returns before that draw.
 */
package com.talsalia.core.controls

import java.awt.AlphaComposite
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage
import kotlin.math.roundToInt

class RevealFromTopEffect(private val bounds: Rectangle) : PopupPlacement() {
    override fun drawTransition(g: Graphics2D, rect: Rectangle, from: BufferedImage?, to: BufferedImage?, t: Float) {
        val isFastPath = isFastPath()
        if (to != null && t > 0.5f) {
            g.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (t - 0.5f) * 2)
            g.drawImage(to, 0, 0, null)
        }
        if (from != null) {
            g.composite = AlphaComposite.getInstance(AlphaComposite.SRC)
            if (t > 0.5f) {
                g.drawImage(from, 0, bounds.y, bounds.width, bounds.y + bounds.height, 0, 10, bounds.width, 10 + bounds.height, null)
                if (isFastPath) return
            }
            // t1 maps t from 0..0.5 onto 0..1. For example, t=0.25 gives y1 equal to half of
            // bounds.y and y2 halfway between rect.height and bounds.height.
            val t1 = 2 * t
            val y1 = (bounds.y * t1).roundToInt()
            val y2 = (bounds.height + (rect.height - bounds.height) * (1 - t1)).roundToInt()
            g.drawImage(from, 0, y1, bounds.width, y1 + y2, 0, 0, bounds.width, y2, null)
        }
    }
}
