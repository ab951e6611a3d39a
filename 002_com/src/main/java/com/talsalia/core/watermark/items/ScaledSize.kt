package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.RectGeometry
import java.awt.Graphics2D
import java.awt.geom.Rectangle2D
import kotlin.math.roundToInt

/**
 * Utility class that takes a bounds rectangle and works out the scaled size of the bounds.
 */
class ScaledSize(g: Graphics2D, bounds: Rectangle2D) {

    var width: Int
        private set
    var height: Int
        private set
    var scale: Double
        private set

    init {
        val imageScale = RectGeometry.getScale(g.transform)
        val scaledWidth = imageScale * bounds.width
        val scaledHeight = imageScale * bounds.height
        this.width = scaledWidth.roundToInt()
        this.height = scaledHeight.roundToInt()
        this.scale = imageScale
    }
}
