/*
 * Marks each item's height in its own coordinates: a vertical line in the marker colour beside the
 * item, from its top edge to its bottom edge, with two strokes meeting at each end.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.lnf.applyScale
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D
import kotlin.math.max

/**
 * Draws vertical arrow with dimensions of the item.
 */
class SnapHeightGroup(
    /** Items  */
    private val items: List<WatermarkItem>
) : Paintable {

    override fun paint(graphics: Graphics2D, edit: WatermarkEdit) {
        val editLayout = edit.layout
        val dimensionsHidden = WatermarkEdit.isDimensionsHidden()
        graphics.color = ColorScheme.markerColor()
        for (watermarkItem in items) {
            val itemTransform = editLayout.transformFor(watermarkItem)
            graphics.transform = itemTransform
            applyScale(graphics)
            // At least 2 units wide, wider when scaleX is under 1: at 0.5, 2/0.5 gives 4.
            graphics.stroke = BasicStroke(max(2.0f, (2.0f / itemTransform.scaleX).toFloat()))
            val overlayDimension = edit.editor.canvasSize
            val itemBounds = watermarkItem.localBounds(overlayDimension)
            // Arrowhead length, 8 divided by scaleX: 16 units at scaleX 0.5.
            val arrowSize = 8.0 / itemTransform.scaleX
            // When dimensions are hidden, the loop ends at the first item, so nothing is drawn.
            if (dimensionsHidden) {
                break
            }
            // Right of the item if there is room, otherwise left of it
            val x = if (overlayDimension.width - itemBounds.maxX >= arrowSize) itemBounds.maxX + arrowSize else itemBounds.minX - arrowSize
            graphics.draw(Line2D.Double(x, itemBounds.y, x, itemBounds.maxY))
            // Two strokes meet at the top edge, starting half an arrow size to either side and one
            // arrow size above it.
            graphics.draw(Line2D.Double(x - arrowSize / 2.0, itemBounds.y - arrowSize, x, itemBounds.y))
            graphics.draw(Line2D.Double(x + arrowSize / 2.0, itemBounds.y - arrowSize, x, itemBounds.y))
            // The same pair, below the bottom edge.
            graphics.draw(Line2D.Double(x - arrowSize / 2.0, itemBounds.maxY + arrowSize, x, itemBounds.maxY))
            graphics.draw(Line2D.Double(x + arrowSize / 2.0, itemBounds.maxY + arrowSize, x, itemBounds.maxY))
            if (dimensionsHidden) {
                break
            }
        }
    }
}
