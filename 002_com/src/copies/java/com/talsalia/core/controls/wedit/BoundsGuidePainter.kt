package com.talsalia.core.controls.wedit

import com.talsalia.core.AppState
import com.talsalia.core.lookandfeel.HiDpiScaling
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.BasicStroke
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.geom.AffineTransform
import java.awt.geom.Line2D
import java.awt.geom.Rectangle2D

/**
 * A [Drawable] that marks the height of a set of watermark items: beside the right edge of each item's
 * bounds it strokes a vertical line with arrow heads at both ends, and it draws the same kind of line
 * down the image's horizontal centre.
 *
 * The per-item markers follow their item via [DisplayLayout.transformFor], and all measurements are
 * divided by the current scale so they keep their on-screen size regardless of zoom. The centre line is
 * drawn in image space using the base transform.
 */
class BoundsGuidePainter(items: List<WatermarkItem>) : Drawable {
    private val items: List<WatermarkItem> = items
    override fun paint(d: Graphics2D, edit: WatermarkEdit) {
        val layout: DisplayLayout = edit.layout
        val size: Dimension = edit.state().imageSize()
        d.setColor(GuideStyle.color())

        val preview: Boolean = WatermarkEdit.isPreview()

        // Draw each item's marker in the item's own transform.
        for (item in items) {
            val g2: Graphics2D = d.create() as Graphics2D
            val transform: AffineTransform = layout.transformFor(item)
            g2.setTransform(transform)
            HiDpiScaling.applyScale(g2)

            // Keep the stroke about 2 px on screen, but never thinner than 2 units.
            val stroke: Float = maxOf(2f, (2f / transform.getScaleX()).toFloat())
            g2.setStroke(BasicStroke(stroke))

            val bounds: Rectangle2D.Double = item.frameBounds(size)

            val serif: Double = 8.0 / transform.getScaleX()
            val x: Double = bounds.getMaxX() + serif * 2
            g2.draw(Line2D.Double(x, bounds.y, x, bounds.getMaxY()))
            g2.draw(Line2D.Double(x - serif / 2, bounds.y + serif, x, bounds.y + stroke))
            g2.draw(Line2D.Double(x + serif / 2, bounds.y + serif, x, bounds.y + stroke))
            g2.draw(Line2D.Double(x - serif / 2, bounds.getMaxY() - serif, x, bounds.getMaxY() - stroke))
            g2.draw(Line2D.Double(x + serif / 2, bounds.getMaxY() - serif, x, bounds.getMaxY() - stroke))
            g2.dispose()
            if (!preview) {
                break
            }
        }

        // Draw vertical line at the center of the image.
        val transform: AffineTransform = edit.layout.baseTransform()
        d.setTransform(transform)
        HiDpiScaling.applyScale(d)
        val serif: Double = 8.0 / transform.getScaleX()
        val y: Double = size.height.toDouble()
        val x: Double = size.width / 2.0
        val stroke: Float = maxOf(2f, (2f / transform.getScaleX()).toFloat())
        d.setStroke(BasicStroke(stroke))
        d.draw(Line2D.Double(x, 0.0, x, y))
        d.draw(Line2D.Double(x - serif / 2, serif, x, stroke.toDouble()))
        d.draw(Line2D.Double(x + serif / 2, serif, x, stroke.toDouble()))
        d.draw(Line2D.Double(x - serif / 2, y - serif, x, y - stroke))
        d.draw(Line2D.Double(x + serif / 2, y - serif, x, y - stroke))

        if (!AppState.isReady()) {
            WatermarkEdit.setPreview(true != preview)
        }
    }
}
