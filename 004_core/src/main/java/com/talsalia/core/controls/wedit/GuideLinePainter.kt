/*
 * Paints one guide line over the editor in the guide color, through the editor layout's transform,
 * with a stroke width tied to that transform's horizontal zoom; two painters count as equal when
 * they hold the same line object or lines that sameLine matches.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.imaging.sameLine
import com.talsalia.core.lnf.applyScale
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D

/**
 * @param line the guide line.
 */
class GuideLinePainter(
    private val line: Line2D,
) : Paintable {

    override fun paint(g: Graphics2D, edit: WatermarkEdit) {
        val transform = edit.layout.transform
        g.setTransform(transform)
        applyScale(g)
        g.color = ColorScheme.guideColor()
        // The width is max(2 / scaleX, 2): at scaleX 0.5 it becomes 4, while at scaleX 4 the
        // quotient 0.5 is raised back to 2.
        val width: Float = 2.0f.let {
            // Keep the line at least 2 pixels wide on screen whatever the zoom.
            (it / transform.scaleX).toFloat().coerceAtLeast(it)
        }
        g.setStroke(BasicStroke(width))
        g.draw(line)
    }

    override fun equals(other: Any?): Boolean {
        // Any object that is not a GuideLinePainter, including null, compares unequal.
        return (other as? GuideLinePainter)?.let { painter ->
            (painter.line === line || painter.line.sameLine(line))
        } ?: false
    }

    override fun hashCode(): Int {
        return line.hashCode()
    }

    override fun toString(): String {
        return label + line.x1 + "" + line.y1 + "" + line.x2 + "" + line.y2 + ""
    }

    companion object {

        private val label: String = "".toCharArray().let { chars ->
            for (i in chars.indices) {
                chars[i] = (chars[i].code xor (58 xor when (i % 7) {
                    0 -> 102
                    1 -> 57
                    2 -> 96
                    3 -> 72
                    4 -> 25
                    5 -> 50
                    else -> 110
                })).toChar()
            }
            chars
        }.let { String(it).intern() }
    }
}
