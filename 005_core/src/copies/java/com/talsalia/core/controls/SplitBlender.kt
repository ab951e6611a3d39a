/*
 * Paints a transition between two images split into horizontal bands, keeping the base's top band,
 * shrinking its middle band by alpha and drawing the overlay underneath.
 */
package com.talsalia.core.controls

import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage
import kotlin.math.roundToInt

class SplitBlender(private val splitTop: Int, private val splitBottom: Int) : CachedOverlayPainter() {
  override fun paint(g: Graphics2D, bounds: Rectangle, overlay: BufferedImage?, base: BufferedImage?, alpha: Float) {
    val b = base ?: return
    val o = overlay ?: return
    g.drawImage(b,
      0, 0, b.width, splitTop,
      0, 0, b.width, splitTop, null)
    // With splitTop 100, splitBottom 300 and alpha 0.5 this is 200, so base rows 100 to 300 are
    // squeezed into 100 to 200.
    val middleBottom = splitTop + ((splitBottom - splitTop) * alpha).roundToInt()
    g.drawImage(b,
      0, splitTop, b.width, middleBottom,
      0, splitTop, b.width, splitBottom, null)
    // Overlay rows from splitTop onward fill the rest of the height below middleBottom.
    val rest = o.height - middleBottom
    g.drawImage(o,
      0, middleBottom, o.width, middleBottom + rest,
      0, splitTop, o.width, splitTop + rest, null)
  }
}
