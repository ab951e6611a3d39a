/*
 * Converts sizes and drawing to the default screen's scale factor. All of it is a no-op when the
 * factor is not above 1. Image drawing goes through the shared renderer in DisplayScale first. If
 * that draw throws IllegalArgumentException, it falls back to a scaled copy of the graphics, and
 * the failure is reported only once per run.
 */
package com.talsalia.core.lookandfeel

import com.talsalia.reportException
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage

/**
 * Helpers that scale painting so that it looks adequately on HiDPI screens.
 */
object HiDpiScaling {
    private var reported = false

    fun scale(value: Double): Double {
        return if (DisplayScale.isScaled)
            value * DisplayScale.scaleFactor
        else
            value
    }

    fun scale(value: Int): Int {
        return if (DisplayScale.isScaled)
            // With a factor of 1.5, a value of 7 becomes 10.5 and rounds to 11.
            Math.round(value * DisplayScale.scaleFactor)
        else
            value
    }

    fun applyScale(graphics2d: Graphics2D) {
        if (DisplayScale.isScaled) {
            val scale = DisplayScale.scaleFactor.toDouble()
            val transform = graphics2d.transform
            // preConcatenate puts the scale after the existing transform, so translations already
            // set are scaled too.
            transform.preConcatenate(AffineTransform.getScaleInstance(scale, scale))
            graphics2d.transform = transform
        }
    }

    fun drawScaledImage(graphics: Graphics, image: BufferedImage, x: Int, y: Int) {
        if (DisplayScale.isScaled) {
            try {
                // The renderer is shared, so its image is set just before drawing and cleared in
                // finally whether or not the draw fails.
                DisplayScale.renderer.setImage(image)
                graphics.drawImage(DisplayScale.renderer, x, y, null)
            } catch (e: IllegalArgumentException) {
                if (!reported) {
                    reported = true
                    reportException(LookAndFeelException(e))
                }
                // Fall back to scaling the graphics manually
                val graphics1 = graphics.create()
                val graphics2d = graphics1 as Graphics2D
                val scale = 1.0 / DisplayScale.scaleFactor
                graphics2d.translate(x, y)
                graphics2d.scale(scale, scale)
                graphics2d.drawImage(image, 0, 0, null)
                graphics2d.dispose()
            } finally {
                DisplayScale.renderer.setImage(null)
            }
        } else {
            graphics.drawImage(image, x, y, null)
        }
    }

}
