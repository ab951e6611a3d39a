/*
 * Fades between two snapshots by drawing `from` and then `to` at the origin with complementary
 * SRC_OVER opacity, so progress 0 shows only `from` and 1 only `to`; a null image is skipped.
 */
package com.talsalia.core.controls

import java.awt.AlphaComposite
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage

/**
 * Cross-fade implementation: paints `from` at alpha `1-progress` and `to` at alpha
 * `progress`, using two [AlphaComposite]s.
 */
class CrossFadeRenderer : CachedOverlayPainter() {

    override fun paint(
        g: Graphics2D,
        bounds: Rectangle,
        from: BufferedImage?,
        to: BufferedImage?,
        progress: Float,
    ) {
        if (from != null) {
            // AlphaComposite.getInstance throws IllegalArgumentException for an alpha outside
            // 0..1, so progress must stay in that range; the last composite set stays on g after
            // paint returns.
            g.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f - progress)
            g.drawImage(from, 0, 0, null)
        }
        if (to != null) {
            g.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, progress)
            g.drawImage(to, 0, 0, null)
        }
    }
}
