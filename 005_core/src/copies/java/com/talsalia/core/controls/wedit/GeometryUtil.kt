/*
 * Finds the foot of the perpendicular from a point to a line, optionally held within the segment.
 */
package com.talsalia.core.controls.wedit

import java.awt.geom.Line2D
import java.awt.geom.Point2D

object GeometryUtil {
    /**
     * This overload never clamps, so the result may lie on the line beyond either endpoint.
     */
    fun nearestPoint(line: Line2D, x: Double, y: Double): Point2D.Double {
        return nearestPoint(line.x1, line.y1, line.x2, line.y2, x, y, close = false)
    }

    // Projects the point onto the line; with close set, the result is kept within the segment
    fun nearestPoint(lineStartX: Double, lineStartY: Double, lineEndX: Double, lineEndY: Double, pointX: Double, pointY: Double, close: Boolean): Point2D.Double {
        val lineDX = pointX - lineStartX
        val lineDY = pointY - lineStartY
        val lineLengthX = lineEndX - lineStartX
        val lineLengthY = lineEndY - lineStartY
        // The ratio is the dot product of start-to-point with the segment, divided by the
        // segment's squared length. Example: segment (0,0)-(10,0) and point (4,3) give 40/100 =
        // 0.4, so the result is (4,0).
        val ratio = (lineDX * lineLengthX + lineDY * lineLengthY) / (lineLengthX * lineLengthX + lineLengthY * lineLengthY)
        var clampedRatio = ratio
        // Example: point (14,0) on that segment gives ratio 1.4, which is clamped to 1 and yields
        // the endpoint (10,0).
        if (close) {
            if (clampedRatio < 0) clampedRatio = 0.0
            if (clampedRatio > 1) clampedRatio = 1.0
        }
        return Point2D.Double(lineStartX + lineLengthX * clampedRatio, lineStartY + lineLengthY * clampedRatio)
    }
}
