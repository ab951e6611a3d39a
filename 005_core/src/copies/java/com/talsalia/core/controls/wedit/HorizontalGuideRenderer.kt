/*
 * Draws horizontal measuring guides with arrowheads at both ends, one under each listed item and
 * then one across the middle of the whole panel. Each item guide is drawn on a disposable copy of
 * the graphics carrying that item's layout transform. The panel guide is drawn on the caller's
 * graphics once its transform is set to the layout transform. Stroke width and arrow size both
 * shrink as the x scale grows.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.lnf.DpiScale
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D
import kotlin.math.max

class HorizontalGuideRenderer(private val items: List<WatermarkItem>) : WatermarkPainter {

    override fun paint(graphics: Graphics2D, edit: WatermarkEdit) {
        val layout = edit.layout
        val size = edit.panel.size
        // When WatermarkEdit.marker() is non-null, no item guide is drawn, but the panel guide
        // still is.
        val isModelTest = WatermarkEdit.marker() != null

        graphics.color = GuideColors.lineColor()
        for (item in items) {
            if (isModelTest) {
                break
            }
            val itemGraphics = graphics.create() as Graphics2D
            val transform = layout.getItemTransform(item)
            itemGraphics.transform = transform
            DpiScale.applyScale(itemGraphics)
            // Stroke width is 2 divided by the x scale, never below 2 units, so scale 4 gives 0.5,
            // which is raised to 2.
            val lineWidth = max(2.0f, (2.0f / transform.scaleX).toFloat())
            itemGraphics.stroke = BasicStroke(lineWidth)
            val bounds = item.getBounds(size)
            val arrowSize = 8.0 / transform.scaleX
            // rawY puts the guide one arrow length below the item. With panel height 400,
            // arrowSize 8 and maxY 395, rawY is 403, which is above 392, so the item's centerY is
            // used instead.
            val rawY = bounds.maxY + arrowSize
            // Fall back to the item's center when the guide would leave the canvas
            val y = if (rawY > size.height - arrowSize) bounds.centerY else rawY
            // Draw horizontal line
            itemGraphics.draw(Line2D.Double(bounds.x, y, bounds.maxX, y))
            // Left arrow
            itemGraphics.draw(Line2D.Double(bounds.x + arrowSize, (y - arrowSize / 2), bounds.x + lineWidth, y))
            // The arrow tips stop lineWidth short of the item's left and right edges, and the
            // wings lie one arrow length inward.
            itemGraphics.draw(Line2D.Double(bounds.x + arrowSize, (y + arrowSize / 2), bounds.x + lineWidth, y))
            // Right arrow
            itemGraphics.draw(Line2D.Double(bounds.maxX - arrowSize, (y - arrowSize / 2), bounds.maxX - lineWidth, y))
            itemGraphics.draw(Line2D.Double(bounds.maxX - arrowSize, (y + arrowSize / 2), bounds.maxX - lineWidth, y))
            // Disposing the copy means the next item starts again from the caller's transform and
            // stroke.
            itemGraphics.dispose()
        }

        val layoutTransform = edit.layout.transform
        graphics.transform = layoutTransform
        DpiScale.applyScale(graphics)
        val arrowSize = 8.0 / layoutTransform.scaleX
        val width = size.width.toDouble()
        val y = size.height / 2.0
        val lineWidth = max(2.0f, (2.0f / layoutTransform.scaleX).toFloat())
        graphics.stroke = BasicStroke(lineWidth)
        // Horizontal line
        graphics.draw(Line2D.Double(0.0, y, width, y))
        // Left arrow
        graphics.draw(Line2D.Double(arrowSize, (y - arrowSize / 2), lineWidth.toDouble(), y))
        graphics.draw(Line2D.Double(arrowSize, (y + arrowSize / 2), lineWidth.toDouble(), y))
        // Right arrow
        graphics.draw(Line2D.Double(width - arrowSize, (y - arrowSize / 2), width - lineWidth, y))
        graphics.draw(Line2D.Double(width - arrowSize, (y + arrowSize / 2), width - lineWidth, y))
    }
}
