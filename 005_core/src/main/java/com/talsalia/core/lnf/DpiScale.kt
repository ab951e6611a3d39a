/*
 * Applies the display scale factor to values, graphics transforms and image drawing, and changes
 * nothing unless the display is hiDpi.
 */
package com.talsalia.core.lnf

import com.talsalia.reportException
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage

private var scaledDrawErrorReported = false

fun scaleValue(value: Double): Double {
    return if (DisplayScale.hiDpi) value * DisplayScale.scaleFactor else value
}

fun scaleValue(value: Int): Int {
    // Rounds to the nearest pixel: 5 at a factor of 1.5 gives 7.5, which rounds to 8.
    return if (DisplayScale.hiDpi) Math.round(value * DisplayScale.scaleFactor) else value
}

fun applyScale(g: Graphics2D) {
    if (DisplayScale.hiDpi) {
        val s = DisplayScale.scaleFactor.toDouble()
        val tx = g.transform
        // preConcatenate applies the scale after the existing transform, so the scaling happens in
        // device space.
        tx.preConcatenate(AffineTransform.getScaleInstance(s, s))
        g.transform = tx
    }
}

fun drawImageScaled(graphics: Graphics, image: BufferedImage, x: Int, y: Int) {
    if (DisplayScale.hiDpi) {
        try {
            DisplayScale.holder.set(image)
            graphics.drawImage(DisplayScale.holder, x, y, null)
        } catch (e: IllegalArgumentException) {
            // Report the first failure only, then draw the image scaled down by hand
            if (!scaledDrawErrorReported) {
                scaledDrawErrorReported = true
                reportException(RenderException(e))
            }
            // A copy of the graphics takes the 1/scale transform, leaving the caller's transform
            // alone. At factor 2, a 200-pixel image covers 100 units.
            val clone = graphics.create() as Graphics2D
            val s = 1.0 / DisplayScale.scaleFactor
            clone.translate(x, y)
            clone.scale(s, s)
            clone.drawImage(image, 0, 0, null)
            clone.dispose()
        } finally {
            // Runs on every path, so the shared holder is reset after each draw.
            DisplayScale.holder.set(null)
        }
    } else {
        graphics.drawImage(image, x, y, null)
    }
}
