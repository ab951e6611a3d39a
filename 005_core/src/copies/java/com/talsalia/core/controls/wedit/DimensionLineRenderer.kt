/*
 * Draws a horizontal dimension line across the width of each given item's outline, with arrow-head
 * strokes at both ends, in the highlight guide colour. For each item the graphics transform is
 * replaced by the layout's item transform plus the DPI scale, so drawing happens in canvas units.
 * Stroke width and offsets are divided by the transform's x scale so that they keep a steady
 * on-screen size.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.lnf.DpiScale
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D
import kotlin.math.max

class DimensionLineRenderer(private val items: List<WatermarkItem>) : WatermarkPainter {

    override fun paint(g: Graphics2D, edit: WatermarkEdit) {
        val layout = edit.getLayout()
        g.color = GuideColors.highlight()

        for (item: WatermarkItem in items) {
            val transform = layout.getItemTransform(item)
            g.transform = transform
            DpiScale.applyScale(g)

            // The width is at least 2 canvas units: at scaleX 0.5 it is 4, while at scaleX 4 the
            // quotient 0.5 is raised to 2.
            val lineWidth = max(2f, (2 / transform.scaleX).toFloat())
            g.stroke = BasicStroke(lineWidth)

            val dimension = edit.editor.canvasSize
            val b = item.outlineBounds(dimension)
            // This is 8 screen units in canvas units, and it serves as both the gap from the
            // outline and the arrow-head size; at scaleX 2 it is 4.
            val length = 8.0 / transform.scaleX

            // Draw the dimension line below the item, or above it if there is not enough
            // space left below
            val y: Double
            // Example: with canvas height 600, outline maxY 595 and length 8, only 5 units remain
            // below, so the line is drawn at minY - 8.
            if (dimension.height - b.maxY >= length) {
                y = b.maxY + length
            } else {
                y = b.minY - length
            }

            val dimensionLine = Line2D.Double(b.x, y, b.maxX, y)
            g.draw(dimensionLine)

            // Arrow heads
            g.draw(Line2D.Double(b.x - length, y - length / 2, b.x, y))
            g.draw(Line2D.Double(b.x - length, y + length / 2, b.x, y))
            g.draw(Line2D.Double(b.maxX + length, y - length / 2, b.maxX, y))
            g.draw(Line2D.Double(b.maxX + length, y + length / 2, b.maxX, y))
        }
    }
}
