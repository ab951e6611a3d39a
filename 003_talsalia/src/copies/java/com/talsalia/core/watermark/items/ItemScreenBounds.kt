/*
 * Converts an item's bounds to pixel size under the graphics' current transform, multiplying width
 * and height by ImageMetrics.scaleOf and rounding. Example: scale 2 and width 10.3 give 21 pixels.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.ImageMetrics
import java.awt.Graphics2D
import java.awt.geom.Rectangle2D
import kotlin.math.roundToInt

class ItemScreenBounds(g: Graphics2D, bounds: Rectangle2D) {
    val pixelWidth: Int
    val pixelHeight: Int
    val scale: Double

    init {
        val d = ImageMetrics.scaleOf(g.transform)
        val width = d * bounds.getWidth()
        val height = d * bounds.getHeight()
        pixelWidth = width.roundToInt()
        pixelHeight = height.roundToInt()
        this.scale = d
    }
}
