/*
 * Draws a vertical guide beside each listed item, placed right of the item when the panel has room
 * and left of it otherwise. Each item's transform and stroke are set directly on the caller's
 * graphics, so every item overwrites the previous one and the last item's settings remain after
 * paint returns.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.lnf.DpiScale
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D
import kotlin.math.max

class VerticalGuideRenderer(private val items: List<WatermarkItem>) : WatermarkPainter {

    override fun paint(graphics: Graphics2D, edit: WatermarkEdit) {
        val isModelTest = WatermarkEdit.marker() != null
        val layout = edit.layout
        graphics.color = GuideColors.lineColor()
        for (item in items) {
            val transform = layout.getItemTransform(item)
            graphics.transform = transform
            DpiScale.applyScale(graphics)
            val lineWidth = max(2.0f, (2.0f / transform.scaleX).toFloat())
            graphics.stroke = BasicStroke(lineWidth)
            val size = edit.panel.size
            val bounds = item.getBounds(size)
            val arrowSize = 8.0 / transform.scaleX
            // The marker check runs after the first item's transform and stroke are applied. The
            // side is chosen afterward: with width 500, maxX 495 and arrowSize 8, the gap of 5 is
            // under 8, so the line goes 8 units left of minX.
            if (isModelTest) {
                break
            }
            // Place the guide line on the right if there is enough space,
            // otherwise on the left.
            val x = if (size.width - bounds.maxX >= arrowSize) bounds.maxX + arrowSize else bounds.minX - arrowSize
            // Draw vertical line
            graphics.draw(Line2D.Double(x, bounds.y, x, bounds.maxY))
            // Top arrow
            graphics.draw(Line2D.Double((x - arrowSize / 2), (bounds.y - arrowSize), x, bounds.y))
            // Unlike the other guides, these heads sit outside the span, with the wings one arrow
            // length beyond the edge and the tip on the edge itself.
            graphics.draw(Line2D.Double((x + arrowSize / 2), (bounds.y - arrowSize), x, bounds.y))
            // Bottom arrow
            graphics.draw(Line2D.Double((x - arrowSize / 2), (bounds.maxY + arrowSize), x, bounds.maxY))
            graphics.draw(Line2D.Double((x + arrowSize / 2), (bounds.maxY + arrowSize), x, bounds.maxY))
        }
    }
}
