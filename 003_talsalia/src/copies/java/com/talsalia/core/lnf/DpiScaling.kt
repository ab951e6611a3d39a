/*
 * Converts sizes and draws images for the scale held by DisplayScale, and passes values through
 * unchanged when that scale is not above one. drawScaledImage routes the image through the shared
 * cache and always clears the cache's source afterwards. If drawing through the cache throws
 * IllegalArgumentException, it draws the image shrunk instead.
 */
package com.talsalia.core.lnf

import com.talsalia.reportError
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Image
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage

object DpiScaling {
  private var rollbarReported = false

  fun scale(x: Double): Double = if (DisplayScale.scaled) DisplayScale.scaleFactor * x else x

  /**
   * Rounds to the nearest int; e.g. at scale 1.5 an input of 3 gives 4.5, which rounds to 5.
   */
  fun scale(x: Int): Int = if (DisplayScale.scaled) Math.round(DisplayScale.scaleFactor * x) else x

  fun applyScale(g2: Graphics2D) {
    if (DisplayScale.scaled) {
      g2.transform = g2.transform.also {
        // preConcatenate applies the scale after the existing transform, so it enlarges
        // already-mapped coordinates about the device origin.
        it.preConcatenate(DisplayScale.scaleFactor.toDouble().let { scale -> AffineTransform.getScaleInstance(scale, scale) })
      }
    }
  }

  fun drawScaledImage(graphics: Graphics, image: BufferedImage, x: Int, y: Int) {
    if (DisplayScale.scaled) {
      try {
        DisplayScale.imageCache.setSource(image)
        graphics.drawImage(DisplayScale.imageCache, x, y, null)
      } catch (e: IllegalArgumentException) {
        // Only the first failure is reported
        if (!rollbarReported) {
          rollbarReported = true
          reportError(ScaledImageDrawException(e))
        }
        // Fall back to drawing the image shrunk by the display scale
        val g2 = graphics.create() as Graphics2D
        val scale = 1.0 / DisplayScale.scaleFactor
        g2.translate(x, y)
        g2.scale(scale, scale)
        g2.drawImage(image, 0, 0, null)
        g2.dispose()
      } finally {
        DisplayScale.imageCache.setSource(null)
      }
    } else {
      graphics.drawImage(image, x, y, null)
    }
  }
}
