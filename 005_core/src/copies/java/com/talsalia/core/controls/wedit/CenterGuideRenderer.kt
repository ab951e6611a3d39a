/*
 * Draws vertical measuring guides with arrowheads at both ends, first one beside each listed item
 * and then one down the middle of the whole panel. Each item guide uses a throwaway copy of the
 * graphics that carries that item's layout transform, so the transforms of different items never
 * stack. The panel guide is drawn on the caller's own graphics after its transform is replaced by
 * the layout transform. Stroke width and arrow size are divided by the transform's x scale.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.ThumbListState
import com.talsalia.core.lnf.DpiScale
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D
import kotlin.math.max

class CenterGuideRenderer(private val items: List<WatermarkItem>) : WatermarkPainter {

    override fun paint(graphics: Graphics2D, edit: WatermarkEdit) {
        val layout = edit.layout
        // While WatermarkEdit.marker() is non-null, the item loop stops before drawing anything,
        // but the panel guide is still drawn.
        val isModelTest = WatermarkEdit.marker() != null
        val size = edit.panel.size

        graphics.color = GuideColors.lineColor()
        for (item in items) {
            if (isModelTest) {
                break
            }
            val itemGraphics = graphics.create() as Graphics2D
            val transform = layout.getItemTransform(item)
            itemGraphics.transform = transform
            DpiScale.applyScale(itemGraphics)
            // Stroke width is 2 divided by the x scale, with a floor of 2 units: scale 0.5 gives
            // 4, and scale 2 gives 1, so 2 is used.
            val lineWidth = max(2.0f, (2.0f / transform.scaleX).toFloat())
            itemGraphics.stroke = BasicStroke(lineWidth)
            val bounds = item.getBounds(size)
            val arrowSize = 8.0 / transform.scaleX
            // The guide stands two arrow lengths right of the item's right edge; at scale 2,
            // arrowSize is 4, so the gap is 8 units.
            val x = bounds.maxX + arrowSize * 2
            // Draw vertical line
            itemGraphics.draw(Line2D.Double(x, bounds.y, x, bounds.maxY))
            // Top arrow
            itemGraphics.draw(Line2D.Double((x - arrowSize / 2), (bounds.y + arrowSize), x, bounds.y + lineWidth))
            // Each tip sits lineWidth in from its end of the line, with the wings one arrow length
            // further inward, so the heads point out toward the item's top and bottom edges.
            itemGraphics.draw(Line2D.Double((x + arrowSize / 2), (bounds.y + arrowSize), x, bounds.y + lineWidth))
            // Bottom arrow
            itemGraphics.draw(Line2D.Double((x - arrowSize / 2), (bounds.maxY - arrowSize), x, bounds.maxY - lineWidth))
            itemGraphics.draw(Line2D.Double((x + arrowSize / 2), (bounds.maxY - arrowSize), x, bounds.maxY - lineWidth))
            // Disposing the copy means the next item starts again from the caller's transform and
            // stroke.
            itemGraphics.dispose()
        }

        val layoutTransform = edit.layout.transform
        graphics.transform = layoutTransform
        DpiScale.applyScale(graphics)
        val arrowSize = 8.0 / layoutTransform.scaleX
        val height = size.height.toDouble()
        val x = size.width / 2.0
        val lineWidth = max(2.0f, (2.0f / layoutTransform.scaleX).toFloat())
        graphics.stroke = BasicStroke(lineWidth)
        // Vertical line
        graphics.draw(Line2D.Double(x, 0.0, x, height))
        // Top arrow
        graphics.draw(Line2D.Double((x - arrowSize / 2), arrowSize, x, lineWidth.toDouble()))
        graphics.draw(Line2D.Double((x + arrowSize / 2), arrowSize, x, lineWidth.toDouble()))
        // Bottom arrow
        graphics.draw(Line2D.Double((x - arrowSize / 2), height - arrowSize, x, height - lineWidth))
        graphics.draw(Line2D.Double((x + arrowSize / 2), height - arrowSize, x, height - lineWidth))

        // WatermarkEdit.onMessage is called only while ThumbListState.current() is non-null, and
        // only after all guides are drawn.
        if (ThumbListState.current() != null) {
            WatermarkEdit.onMessage("")
        }
    }
}
