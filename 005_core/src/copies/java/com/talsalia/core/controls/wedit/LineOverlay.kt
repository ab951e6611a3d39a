/*
 * Draws a Line2D overlay in the coordinate space of the watermark edit's layout transform, keeping
 * the stroke width at least 2 units, and treats two overlays as equal when their lines are
 * identical or geometrically equal.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.imaging.GeometryUtils2
import com.talsalia.core.lnf.DpiScale
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D
import kotlin.math.max

/**
 * Overlay de línea dibujada sobre el canvas.
 */
class LineOverlay(private val line: Line2D) : WatermarkPainter {
    private val label = ""

    override fun paint(d: Graphics2D, edit: WatermarkEdit) {
        val transform = edit.layout.getTransform()
        d.transform = transform
        DpiScale.applyScale(d)

        d.color = lineColor()

        // Grosor mínimo de 2 px en pantalla, independiente del zoom
        val w = max(2.0f, (2.0f / transform.scaleX).toFloat())
        // Example: at scaleX 4 the ratio is 0.5, so the width is 2; at scaleX 0.5 it is 4.
        d.stroke = BasicStroke(w)

        d.draw(line)
    }

    override fun equals(obj: Any?): Boolean {
        if (obj is LineOverlay) {
            return obj.line === line || GeometryUtils2.lineEquals(obj.line, line)
        }
        return false
    }

    override fun hashCode(): Int {
        return line.hashCode()
    }

    override fun toString(): String {
        val x1 = line.x1
        val y1 = line.y1
        val x2 = line.x2
        val y2 = line.y2
        // The coordinates are joined with no separators.
        return "${label}${x1}${y1}${x2}$y2"
    }
}
