/*
 * Paints one guide line over the watermark editor in the editor layout's coordinate space. The
 * stroke is widened to make up for zooming out. Two overlays count as equal when they hold the
 * same line object or geometrically equal lines.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.controls.wedit.WatermarkOverlayPainter
import com.talsalia.core.imaging.GeometryEquality
import com.talsalia.core.lnf.GraphicsSetup

import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D

import kotlin.math.max

class LineOverlay(private val line: Line2D) : WatermarkOverlayPainter {
    override fun paint(g: Graphics2D, edit: WatermarkEdit) {
        val transform = edit.layout.transform()
        // This replaces the transform on g rather than adding to it, so the line is drawn in
        // layout coordinates.
        g.transform = transform
        GraphicsSetup.configure(g)
        g.color = ColorPalette.lineColor()
        val thickness = 2.0f
        val s = transform.scaleX
        // The stroke is widened only when zoomed out: at scaleX 0.5 it is max(2, 4) = 4 units,
        // about 2 pixels on screen, while at scaleX 2 it stays at 2 units.
        g.stroke = BasicStroke(max(thickness, (thickness / s).toFloat()))
        g.draw(line)
    }

    override fun equals(other: Any?): Boolean {
        if (other is LineOverlay) {
            if (other.line === line) return true
            if (GeometryEquality.equal(other.line, line)) return true
        }
        return false
    }

    override fun hashCode(): Int = line.hashCode()

    override fun toString(): String {
        val x1 = line.x1
        val y1 = line.y1
        val x2 = line.x2
        val y2 = line.y2
        // The prefix is followed by x1, y1, x2 and y2, with no separators.
        return prefix + x1 + "" + y1 + "" + x2 + "" + y2 + ""
    }

    companion object {
        private val prefix: String = decodeString("", 111, intArrayOf(126, 4, 15, 38, 58, 94, 56))
    }
}

// Reverses the per-character XOR encoding of a stored string.
private fun decodeString(text: String, seed: Int, keys: IntArray): String {
    val chars = text.toCharArray()
    for (i in chars.indices) chars[i] = (chars[i].code xor (seed xor keys[i % 7])).toChar()
    return String(chars).intern()
}
