/*
 * Yields the positions where a watermark item is drawn within a rectangle: a single point when
 * tiling is off, otherwise a lazily generated tile grid.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.GeometryUtils
import java.awt.Dimension
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import kotlin.math.min

object Tiling {
    fun tilePoints(
        item: WatermarkItem,
        rect: Rectangle2D.Double,
        itemSize: Dimension
    ): Iterator<Point2D.Double> {
        // Tile spacing scales with the rectangle's shorter side. For example, a spacing of 0.1 on
        // an 800x600 rectangle gives 0.1 * 600 = 60.
        return if (item.tileMode() == TileMode.none) {
            listOf(GeometryUtils.toPoint(rect)).iterator()
        } else TilePointIterator(
            item.tileSpacing() * min(rect.getWidth(), rect.getHeight()),
            rect,
            itemSize,
            item.tileMode()
        )
    }
}
