/*
 * Paints a two-phase transition: up to half progress the old image fades out beneath the new
 * image's bounds strip, and after that the strip grows toward the full area height.
 */
package com.talsalia.core.controls

import java.awt.AlphaComposite
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage
import kotlin.math.max
import kotlin.math.roundToInt

class CrossfadeWipe(private val bounds: Rectangle) : AlignmentAnimation() {

    override fun paint(g: Graphics2D, area: Rectangle, fromImage: BufferedImage?, toImage: BufferedImage?, progress: Float) {
        // During the first half: crossfade. During the second half: vertical wipe.
        if (fromImage != null && progress <= 0.5f) {
            // Alpha falls linearly from 1 at progress 0 to 0 at progress 0.5. For example,
            // progress 0.25 gives 0.5.
            val fromAlpha = max(0f, 1f - progress * 2f)
            g.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fromAlpha)
            g.drawImage(fromImage, 0, 0, null)
        }
        if (toImage != null) {
            g.composite = AlphaComposite.getInstance(AlphaComposite.SRC)
            if (progress <= 0.5) {
                g.drawImage(toImage,
                    0, bounds.y,
                    bounds.width, bounds.y + bounds.height,
                    0, 10,
                    bounds.width, 10 + bounds.height,
                    null)
            } else {
                // Maps progress 0.5..1 onto 0..1. For example, 0.75 gives 0.5, so top is half of
                // bounds.y and height lies halfway between bounds.height and area.height.
                val wipeProgress = (progress - 0.5f) * 2f
                val top = (bounds.y * (1f - wipeProgress)).roundToInt()
                val height = (bounds.height + (area.height - bounds.height) * wipeProgress).roundToInt()
                g.drawImage(toImage,
                    0, top,
                    bounds.width, top + height,
                    0, 0,
                    bounds.width, height,
                    null)
            }
        }
    }
}
