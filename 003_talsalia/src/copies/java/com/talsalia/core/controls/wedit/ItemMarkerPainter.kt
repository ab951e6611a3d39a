/*
 * For each item it paints on a copy of the graphics that carries that item's transform plus DPI
 * scaling. It draws a vertical line just right of the item's bounds, with an open arrowhead at
 * each end. It then applies the layout's base transform to the passed graphics and draws the same
 * marker down the image's middle over its full height.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.AppConfig
import com.talsalia.core.lnf.DpiScaling
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D

// Draws vertical position markers next to the given watermark items
// and along the horizontal center of the image.
class ItemMarkerPainter(private val items: List<WatermarkItem>) : Painter {
    override fun paint(g: Graphics2D, edit: WatermarkEdit) {
        val layout = edit.layout
        val imageSize = edit.host.imageSize
        val u = WatermarkEdit.shouldStop()

        g.color = EditPalette.accent()

        for (item in items) {
            val g2 = g.create() as Graphics2D
            val transform = layout.transformFor(item)
            g2.transform = transform
            DpiScaling.applyScale(g2)
            // constant width and size in scaled pixel units
            val size = 8 / transform.scaleX
            // The width is in user units and is never below 2; at scaleX 0.5 it is 4 units (2
            // pixels), but at scaleX 4 it clamps to 2 units, which is 8 pixels.
            val stroke = Math.max(2f, (2f / transform.scaleX).toFloat())
            g2.stroke = BasicStroke(stroke)
            val rect = item.boundsIn(imageSize)

            val rx = rect.maxX
            // The line stands two head sizes to the right of the item's right edge.
            val x = rx + size * 2

            g2.draw(Line2D.Double(x, rect.y, x, rect.maxY))
            // Each head is two strokes running from points half a size to either side and one size
            // inward, meeting on the line one stroke width in from its end.
            g2.draw(Line2D.Double(x - size / 2, rect.y + size, x, rect.y + stroke))
            g2.draw(Line2D.Double(x + size / 2, rect.y + size, x, rect.y + stroke))
            g2.draw(Line2D.Double(x - size / 2, rect.maxY - size, x, rect.maxY - stroke))
            g2.draw(Line2D.Double(x + size / 2, rect.maxY - size, x, rect.maxY - stroke))
            // Disposing the copy keeps each item's transform and stroke from carrying over to the
            // next item or to the center marker.
            g2.dispose()

            if (u) break
        }

        // The center marker draws on g itself, so g keeps this transform and stroke after paint
        // returns.
        val transform = edit.layout.baseTransform()
        g.transform = transform
        DpiScaling.applyScale(g)

        val size = 8 / transform.scaleX
        val ys = imageSize.height.toDouble()
        val x = imageSize.width / 2.0
        val stroke = Math.max(2f, (2f / transform.scaleX).toFloat())
        g.stroke = BasicStroke(stroke)

        g.draw(Line2D.Double(x, 0.0, x, ys))
        g.draw(Line2D.Double(x - size / 2, size.toDouble(), x, stroke.toDouble()))
        g.draw(Line2D.Double(x + size / 2, size.toDouble(), x, stroke.toDouble()))
        g.draw(Line2D.Double(x - size / 2, ys - size, x, ys - stroke))
        g.draw(Line2D.Double(x + size / 2, ys - size, x, ys - stroke))

        if (AppConfig.isDebug()) WatermarkEdit.setFlag(!u)
    }
}
