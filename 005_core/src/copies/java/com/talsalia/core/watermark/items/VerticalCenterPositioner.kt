/*
 * Places a watermark item by keeping its stored x and passing y through alignBottom, and maps a
 * placed point back by running y alone through alignBottomInverse.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.ImageSize
import java.awt.Dimension
import java.awt.geom.Point2D

class VerticalCenterPositioner(item: WatermarkItem) : WatermarkPlacement(item) {
    override fun computePosition(dimension: Dimension, imageSize: ImageSize): Point2D.Double {
        val point2D = Point2D.Double()
        point2D.x = item.x
        point2D.y = alignBottom(dimension, imageSize, item.y)
        return point2D
    }

    override fun computeMirroredPosition(dimension: Dimension, imageSize: ImageSize, point: Point2D.Double): Point2D.Double {
        val point2D = Point2D.Double()
        point2D.x = point.x
        // x is copied unchanged in both directions.
        point2D.y = alignBottomInverse(dimension, imageSize, point.y)
        return point2D
    }
}
