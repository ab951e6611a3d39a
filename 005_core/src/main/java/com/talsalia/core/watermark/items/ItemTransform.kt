/*
 * Scales a rectangle about the origin, then shifts it, mutating it in place.
 */
package com.talsalia.core.watermark.items

import java.awt.geom.Rectangle2D

/**
 * Offset and scale applied to item bounds.
 */
class ItemTransform(
    val dx: Double = 0.0,
    val dy: Double = 0.0,
    val parentScale: Double = 1.0
) {

    /**
     * Example: dx 10 and scale 2 turn x 5, width 3 into x 20, width 6.
     */
    fun applyTo(rect: Rectangle2D.Double) {
        // Scale, then offset.
        rect.x = dx + parentScale * rect.x
        rect.y = dy + parentScale * rect.y
        rect.width = parentScale * rect.width
        rect.height = parentScale * rect.height
    }

    companion object ItemTransformCompanion {
        val IDENTITY = ItemTransform()
    }
}
