/*
 * Draws a two-phase reveal for a popup. While t is at most 0.5, `from` fades out and a band of
 * `to` is copied at bounds.y. From 0.5 to 1, `to` is drawn with its top rising from bounds.y to 0
 * and its height growing toward rect.height. When isFastPath() is true, the first phase returns
 * before the stretched draw.
 */
package com.talsalia.core.controls

import java.awt.AlphaComposite
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage
import kotlin.math.max
import kotlin.math.roundToInt

class RevealFromBottomEffect(private val bounds: Rectangle) : PopupPlacement() {
    override fun drawTransition(g: Graphics2D, rect: Rectangle, from: BufferedImage?, to: BufferedImage?, t: Float) {
        val isFastPath = isFastPath()
        if (from != null && t <= 0.5f) {
            g.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, max(0f, 1f - t * 2))
            g.drawImage(from, 0, 0, null)
        }
        if (to != null) {
            g.composite = AlphaComposite.getInstance(AlphaComposite.SRC)
            if (t <= 0.5f) {
                g.drawImage(to, 0, bounds.y, bounds.width, bounds.y + bounds.height, 0, 10, bounds.width, 10 + bounds.height, null)
                if (isFastPath) return
            }
            // t1 maps t from 0.5..1 onto 0..1. For example, t=0.75 gives t1=0.5, so y1 is half of
            // bounds.y and y2 is halfway between bounds.height and rect.height.
            val t1 = 2 * (t - 0.5f)
            val y1 = (bounds.y * (1 - t1)).roundToInt()
            val y2 = (bounds.height + (rect.height - bounds.height) * t1).roundToInt()
            g.drawImage(to, 0, y1, bounds.width, y1 + y2, 0, 0, bounds.width, y2, null)
        }
    }
}
