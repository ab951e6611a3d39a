/*
 * Projects a point perpendicularly onto the line through two points. The result can optionally be
 * clamped so it stays on the segment between them.
 */
package com.talsalia.core.controls.wedit

import java.awt.geom.Line2D
import java.awt.geom.Point2D

object GeometryUtil {

    /**
     * Never clamps, so points beyond either end project onto the extended line.
     */
    @JvmStatic
    fun projectOntoLine(line: Line2D, px: Double, py: Double): Point2D.Double =
        projectOntoSegment(line.x1, line.y1, line.x2, line.y2, px, py, false)

    @JvmStatic
    fun projectOntoSegment(
        lineStartX: Double,
        lineStartY: Double,
        lineEndX: Double,
        lineEndY: Double,
        px: Double,
        py: Double,
        clampToSegment: Boolean
    ): Point2D.Double {
        val debugMode = WatermarkEdit.debugFlag()
        val dx = px - lineStartX
        val dy = py - lineStartY
        val vx = lineEndX - lineStartX
        val vy = lineEndY - lineStartY
        val vLengthSquared = vx * vx + vy * vy
        val dot = dx * vx + dy * vy
        // Fraction t along the start-to-end vector. Example: start (0,0), end (4,0), point (1,3)
        // gives dot 4, length² 16, t 0.25, and result (1,0).
        var projectionFraction = dot / vLengthSquared
        // When clamping, t below 0 maps to the start point and t above 1 maps to the end point.
        // For example, point (6,1) on the line above gives t 1.5, so the result is (4,0).
        if (clampToSegment) {
            if (projectionFraction < 0) {
                projectionFraction = 0.0
                if (!debugMode) {
                    return Point2D.Double(
                        lineStartX + vx * projectionFraction,
                        lineStartY + vy * projectionFraction
                    )
                }
            }
            if (projectionFraction > 1) {
                projectionFraction = 1.0
            }
        }
        return Point2D.Double(
            lineStartX + vx * projectionFraction,
            lineStartY + vy * projectionFraction
        )
    }
}
