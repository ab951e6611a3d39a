package com.talsalia.core.controls.wedit

import com.talsalia.core.lnf.applyScale
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.Graphics2D
import java.awt.geom.Line2D
import kotlin.math.max

/** Draws a horizontal bar (with arrows pointing LEFT–RIGHT) below, or if there is no room above, each given item to mark its width. */
internal class ItemMarkerPainter(private val items: List<WatermarkItem>) : Paintable {
        override fun paint(g: Graphics2D, edit: WatermarkEdit) {
            val layout = edit.layout
            g.color = ColorScheme.markerColor()
            for (item in items) {
                val t = layout.transformFor(item)
                g.transform = t
                applyScale(g)
                val scale = max(2f, (2 / t.scaleX).toFloat())
                g.stroke = java.awt.BasicStroke(scale)
                val imageSize = edit.editor.canvasSize
                val lb = item.localBounds(imageSize)
                val len = 8.0 / t.scaleX
                val y = if (imageSize.height - lb.maxY >= len)
                    lb.maxY + len else lb.minY - len
                // Main horizontal line
                g.draw(Line2D.Double(lb.x, y, lb.maxX, y))
                // Left arrow
                g.draw(Line2D.Double(lb.x - len, y - len / 2, lb.x, y))
                g.draw(Line2D.Double(lb.x - len, y + len / 2, lb.x, y))
                // Right arrow
                g.draw(Line2D.Double(lb.maxX + len, y - len / 2, lb.maxX, y))
                g.draw(Line2D.Double(lb.maxX + len, y + len / 2, lb.maxX, y))
            }
        }
    }
