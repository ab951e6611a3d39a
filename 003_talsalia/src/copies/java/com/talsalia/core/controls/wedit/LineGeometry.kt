/*
 * Projects a point onto the line through two endpoints. It computes the projection parameter as
 * the dot product over the squared length, and optionally clamps it to the segment.
 */
package com.talsalia.core.controls.wedit

import java.awt.geom.Line2D
import java.awt.geom.Point2D

// Various geometry functions related to lines and points.
object LineGeometry {
    /**
     * Never truncates, so the result may lie on the line's extension beyond either endpoint.
     */
    fun closestPoint(line: Line2D, px: Double, py: Double): Point2D.Double {
        return closestPoint(line.x1, line.y1, line.x2, line.y2, px, py, false)
    }

    fun closestPoint(x1: Double, y1: Double, x2: Double, y2: Double, px: Double, py: Double, truncate: Boolean): Point2D.Double {
        val u = WatermarkEdit.flagEnabled()

        var vx = px - x1
        var vy = py - y1

        var ux = x2 - x1
        var uy = y2 - y1

        // Squared length; a zero-length line divides by zero and yields NaN coordinates.
        val len = ux * ux + uy * uy

        var ud = u
        // For example, line (0,0)-(10,0) and point (4,3) give ua = 40/100 = 0.4, so the result is
        // (4,0).
        var ua = (vx * ux + vy * uy) / len;

        run truncate@ {
            if (truncate) {
                if (ua < 0.0) {
                    ua = 0.0
                    if (ud) {
                        return@truncate
                    }
                }

                if (ua > 1.0) {ua = 1.0}
            }
        }

        ux *= ua
        uy *= ua

        return Point2D.Double(ux + x1, uy + y1)
    }
}
