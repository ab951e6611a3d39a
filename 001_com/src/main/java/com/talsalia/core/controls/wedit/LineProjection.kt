package com.talsalia.core.controls.wedit

import java.awt.geom.Line2D
import java.awt.geom.Point2D

object LineProjection {
    @JvmStatic
    fun projectPoint(line: Line2D, sourceX: Double, sourceY: Double): Point2D.Double =
        projectOntoSegment(line.x1, line.y1, line.x2, line.y2, sourceX, sourceY, false)

    /**
     * Projects `(sourceX, sourceY)` onto the line segment `(x1,y1)-(x2,y2)`.
     *
     * @param clamp when `true`, the `t` parameter is clamped to `[0, 1]` so the result
     * always lies on the segment; when `false`, the result is the closest point on the
     * infinite line through the endpoints.
     */
    @JvmStatic
    fun projectOntoSegment(x1: Double, y1: Double, x2: Double, y2: Double,
                           sourceX: Double, sourceY: Double, clamp: Boolean): Point2D.Double {
        val dx = x2 - x1
        val dy = y2 - y1
        val dot0 = (sourceX - x1) * dx + (sourceY - y1) * dy
        val dot1 = dx * dx + dy * dy
        var t = dot0 / dot1
        if (clamp) {
            if (t < 0.0) t = 0.0
            if (t > 1.0) t = 1.0
        }
        return Point2D.Double(x1 + dx * t, y1 + dy * t)
    }
}
