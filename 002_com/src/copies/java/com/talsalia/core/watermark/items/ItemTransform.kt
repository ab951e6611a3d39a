/*
 * Holds a fixed scale-then-translate transform and applies it in place to a rectangle.
 */
package com.talsalia.core.watermark.items

import java.awt.geom.Rectangle2D

class ItemTransform(
    val dx: Double = 0.0,
    val dy: Double = 0.0,
    val parentScale: Double = 1.0
) {
    fun applyTo(rectangle: Rectangle2D.Double) {
        // Scaling happens before the offset: x 10 with scale 2 and dx 5 becomes 25, and width 4
        // becomes 8.
        rectangle.x = rectangle.x * parentScale + dx
        rectangle.y = rectangle.y * parentScale + dy
        rectangle.width *= parentScale
        rectangle.height *= parentScale
    }

    companion object {
        /**
         * A shared default instance that leaves rectangles unchanged.
         */
        private val IDENTITY = ItemTransform()

        fun getIdentity(): ItemTransform = IDENTITY
    }
}
