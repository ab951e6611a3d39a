/*
 * Pins the item to the left and bottom edges. The x offset is used as the origin unchanged, and y
 * is measured up from the bottom. For example, canvas 1000 by 800, bounds 200 by 100 and offsets
 * (30, 20) give origin (30, 680), and resolvePoint maps that back to (30, 20).
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.DoubleSize
import java.awt.Dimension
import java.awt.geom.Point2D

class BottomLeftPlacement(private val watermarkItem: WatermarkItem) : PlacementStrategy(watermarkItem) {
    override fun computeOrigin(size: Dimension, boundary: DoubleSize): Point2D.Double {
        val origin: Point2D.Double = Point2D.Double()
        origin.x = watermarkItem.offsetX()
        origin.y = alignBottom(size, boundary, watermarkItem.offsetY())
        return origin
    }

    override fun resolvePoint(size: Dimension, boundary: DoubleSize, origin: Point2D.Double): Point2D.Double {
        val result: Point2D.Double = Point2D.Double()
        result.x = origin.x
        result.y = alignBottomBound(size, boundary, origin.y)
        return result
    }
}
