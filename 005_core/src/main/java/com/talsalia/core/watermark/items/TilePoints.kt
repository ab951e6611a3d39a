/*
 * Gives the points where a watermark item is drawn: either the rect's center alone or a tiled
 * sequence.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.centerOf
import java.awt.Dimension
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D

fun tilePoints(item: WatermarkItem, rect: Rectangle2D.Double, imageDimension: Dimension): Iterator<Point2D.Double> {
    if (item.tileMode === TileMode.none) {
        return listOf(rect.centerOf()).iterator()
    }
    // Spacing is tileSpacing times the shorter rect side, so 1.5 on a 200 by 80 rect gives 120.
    return TileIterator(item.tileSpacing * minOf(rect.width, rect.height), rect, imageDimension, item.tileMode)
}
