/*
 * Paints a guide line in the editor layout's coordinates using the guide color. Two overlays are
 * equal when they hold the same line object or lines that GeometryUtils.sameLine accepts.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.imaging.GeometryUtils
import com.talsalia.core.lookandfeel.HiDpiScaling
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D

class LineOverlay(
    private val line: Line2D
) : Drawable {

    override fun paint(g: Graphics2D, edit: WatermarkEdit) {
        val transform = edit.layout.transform
        // Replaces the graphics transform instead of combining with it, so the line is drawn in
        // layout coordinates.
        g.transform = transform
        HiDpiScaling.applyScale(g)

        g.color = GuideStyle.color
        // Width in layout units, floored at 2. At scaleX 0.5 the width is 4, and at scaleX 4 it
        // would be 0.5, so 2 is used.
        val width = 2f / transform.scaleX
        g.stroke = BasicStroke(Math.max(2f, width.toFloat()))
        g.draw(line)
    }

    override fun equals(other: Any?): Boolean =
        other is LineOverlay &&
            (other.line === line || GeometryUtils.sameLine(other.line, line))

    override fun hashCode(): Int = line.hashCode()

    override fun toString(): String = with(line) { "$x1$y1$x2$y2" }
}
