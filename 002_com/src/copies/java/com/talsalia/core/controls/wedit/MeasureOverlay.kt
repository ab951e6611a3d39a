/*
 * Paints measuring guides in the guide colour: for each item, an arrow across its width in that
 * item's own transformed space, then one across the whole image at half its height in image space.
 * Each arrow is a line with two short strokes at each end, meeting near the tip.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.lookandfeel.HiDpiScaling
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D
import kotlin.math.max

/**
 * Draws a horizontal double-headed arrow below each given item, spanning the item's width,
 * and one across the vertical middle of the image, spanning the image's width.
 *
 * @param items the currently selected watermark items
 */
class MeasureOverlay(private val items: List<WatermarkItem>) : Drawable {

    override fun paint(d: Graphics2D, edit: WatermarkEdit) {
        val layout = edit.layout
        val dim = edit.imageView().imageSize()
        d.color = GuideStyle.color()
        for (item in items) {
            // Each item draws on its own copy, so its transform and stroke do not carry over to d
            // or to the next item; the copy is disposed after drawing.
            val gg = d.create() as Graphics2D
            val t = layout.itemTransform(item)
            gg.transform = t

            HiDpiScaling.applyScale(gg)

            // The width is in item units: at scaleX 0.5 it is 4, and at scaleX 4 it would be 0.5,
            // so the floor of 2 applies.
            val stroke = max(2f, (2f / t.scaleX).toFloat())
            gg.stroke = BasicStroke(stroke)

            val bi = item.bounds(dim)
            val arrowSize = 8.0 / t.scaleX
            var y = bi.maxY + arrowSize
            // No room below the item: draw the arrow through its middle instead
            if ((y > dim.height - arrowSize)) {
                y = (bi.centerY)
            }
            gg.draw(Line2D.Double(bi.x, y, bi.maxX, y))

            gg.draw(Line2D.Double(bi.x + arrowSize, y - arrowSize / 2, bi.x + stroke, y))
            gg.draw(Line2D.Double(bi.x + arrowSize, y + arrowSize / 2, bi.x + stroke, y))
            gg.draw(Line2D.Double(bi.maxX - arrowSize, y - arrowSize / 2, bi.maxX - stroke, y))
            gg.draw(Line2D.Double(bi.maxX - arrowSize, y + arrowSize / 2, bi.maxX - stroke, y))
            gg.dispose()
        }
        // After the loop, d itself is given the image transform, and that transform is not
        // restored afterwards.
        val t = edit.layout.imageTransform()
        d.transform = t

        HiDpiScaling.applyScale(d)

        val arrowSize = 8.0 / t.scaleX
        val w = dim.width.toDouble()
        // Despite its name, xx is a y value: half the image height.
        val xx = (dim.height / 2.0)
        val stroke = max(2f, (2f / t.scaleX).toFloat())
        d.stroke = BasicStroke(stroke)

        d.draw(Line2D.Double(0.0, xx, w, xx))

        d.draw(Line2D.Double(arrowSize, xx - arrowSize / 2, stroke.toDouble(), xx))
        d.draw(Line2D.Double(arrowSize, xx + arrowSize / 2, stroke.toDouble(), xx))
        d.draw(Line2D.Double(w - arrowSize, xx - arrowSize / 2, w - stroke, xx))
        d.draw(Line2D.Double(w - arrowSize, xx + arrowSize / 2, w - stroke, xx))
    }
}
