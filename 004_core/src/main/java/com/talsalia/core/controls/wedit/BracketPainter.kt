/*
 * Draws a height marker for each item: a vertical line to the right of the item's local bounds
 * with an arrowhead at each end, drawn in that item's own transform. It then draws one more marker
 * at the horizontal center of the canvas, spanning its full height, in the layout transform.
 * Stroke width and arrow size are divided by the transform's scale, so they look about the same on
 * screen at any zoom.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.lnf.applyScale
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.Graphics2D
import java.awt.geom.Line2D
import kotlin.math.max

/** Render vertical arrows to mark the height of the given elements and the vertical center line of the image. */
internal class BracketPainter(private val items: List<WatermarkItem>) : Paintable {
        override fun paint(g: Graphics2D, edit: WatermarkEdit) {
            val layout = edit.layout
            val imageSize = edit.editor.canvasSize
            g.color = ColorScheme.markerColor()
            for (item in items) {
                // Each item gets its own copy of the graphics, which is disposed after drawing, so
                // the next item and the center line still start from the untouched g.
                val g2 = g.create() as Graphics2D
                val t = layout.transformFor(item)
                g2.transform = t
                applyScale(g2)
                // The stroke is 2 divided by the scale, but never below 2: at scaleX 0.5 it is 4
                // units, and at scaleX 4 the 0.5 it would give is raised to 2.
                val scale = max(2f, (2 / t.scaleX).toFloat())
                g2.stroke = java.awt.BasicStroke(scale)
                val lb = item.localBounds(imageSize)
                val len = 8.0 / t.scaleX
                // The bar sits two arrow lengths to the right of the item's right edge.
                val x = lb.maxX + len * 2

                // Main vertical line
                g2.draw(Line2D.Double(x, lb.y, x, lb.maxY))
                // Upper and lower arrows
                g2.draw(Line2D.Double(x - len / 2, lb.y + len, x, lb.y + scale))
                g2.draw(Line2D.Double(x + len / 2, lb.y + len, x, lb.y + scale))
                g2.draw(Line2D.Double(x - len / 2, lb.maxY - len, x, lb.maxY - scale))
                g2.draw(Line2D.Double(x + len / 2, lb.maxY - len, x, lb.maxY - scale))

                g2.dispose()
            }
            val ot = edit.layout.transform
            // This replaces g's transform rather than adding to it, so the center line uses only
            // the layout transform.
            g.transform = ot
            applyScale(g)
            val len = 8.0 / ot.scaleX
            val h = imageSize.height.toDouble()
            val x = imageSize.width / 2.0
            val scale = max(2.0f, (2 / ot.scaleX).toFloat())
            g.stroke = java.awt.BasicStroke(scale)
            g.draw(Line2D.Double(x, 0.0, x, h))
            g.draw(Line2D.Double(x - len / 2, len, x, scale.toDouble()))
            g.draw(Line2D.Double(x + len / 2, len, x, scale.toDouble()))
            g.draw(Line2D.Double(x - len / 2, h - len, x, h - scale))
            g.draw(Line2D.Double(x + len / 2, h - len, x, h - scale))
        }
    }
