/*
 * Draws, for each watermark item, a horizontal line as wide as the item, with arrowheads whose
 * tips touch its left and right edges. Each item is drawn in its own layout transform with DPI
 * scaling applied. Arrow size is divided by the transform's x scale, and the stroke width is too,
 * with a floor.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.lnf.DpiScaling
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D
import kotlin.math.max

/**
 * Draws horizontal arrow with dimensions of the item.
 */
class HorizontalDimensionLines(
    /** Items  */
    private val items: List<WatermarkItem>
) : Painter {

    override fun paint(graphics: Graphics2D, edit: WatermarkEdit) {
        val editLayout = edit.layout
        graphics.color = EditPalette.lineColor()
        val dimensionsHidden = WatermarkEdit.isDimensionsHidden()
        for (watermarkItem in items) {
            val itemTransform = editLayout.transformFor(watermarkItem)
            graphics.transform = itemTransform
            DpiScaling.applyScale(graphics)
            // At scaleX 0.5 this gives 4 item units; at 2.0 the floor keeps it at 2.
            graphics.stroke = BasicStroke(max(2.0f, (2.0f / itemTransform.scaleX).toFloat()))
            val overlayDimension = edit.canvas.overlayDimension
            val itemBounds = watermarkItem.bounds(overlayDimension)
            val arrowSize = 8.0 / itemTransform.scaleX
            // When dimensions are hidden, the loop stops at the first item after setting its
            // transform and stroke, so nothing is drawn.
            if (dimensionsHidden) {
                break
            }
            // Below the item if there is room, otherwise above it
            val y = if (overlayDimension.height - itemBounds.maxY >= arrowSize) itemBounds.maxY + arrowSize else itemBounds.minY - arrowSize
            graphics.draw(Line2D.Double(itemBounds.x, y, itemBounds.maxX, y))
            // Each pair of short lines meets at one end of the span, and its wings reach arrowSize
            // outside the item.
            graphics.draw(Line2D.Double(itemBounds.x - arrowSize, y - arrowSize / 2.0, itemBounds.x, y))
            graphics.draw(Line2D.Double(itemBounds.x - arrowSize, y + arrowSize / 2.0, itemBounds.x, y))
            graphics.draw(Line2D.Double(itemBounds.maxX + arrowSize, y - arrowSize / 2.0, itemBounds.maxX, y))
            graphics.draw(Line2D.Double(itemBounds.maxX + arrowSize, y + arrowSize / 2.0, itemBounds.maxX, y))
            if (dimensionsHidden) {
                break
            }
        }
    }
}
