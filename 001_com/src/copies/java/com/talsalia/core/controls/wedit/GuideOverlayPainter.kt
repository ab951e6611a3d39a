/*
 * Draws guide lines in the guide colour. For each item in the list it draws a horizontal line
 * under the item's bounds, in that item's transformed space. It then draws one line across the
 * whole image at half its height, in image space. Each line gets two-stroke arrowheads at both
 * ends, sized by the inverse of the transform's x scale so they stay about the same size on
 * screen.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.lnf.GraphicsSetup
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D

/**
 * Paints the guide lines for an edit.
 */
class GuideOverlayPainter(
    private val items: List<WatermarkItem>
) : WatermarkOverlayPainter {
    override fun paint(d: Graphics2D, edit: WatermarkEdit) {
        val layout = edit.layout

        val ps = edit.model().imageSize()
        d.setColor(ColorPalette.guideColor())
        for (item in items) {
            // Each item uses its own graphics copy, so dispose drops that item's transform and
            // stroke before the next item or the image-wide line.
            val left = d.create() as Graphics2D

            val txm = layout.itemTransform(item)
            left.transform = txm
            GraphicsSetup.applyRenderingHints(left)
            // The stroke is 2 screen pixels in local units but never below 2 local units: scaleX
            // 0.5 gives 4, and scaleX 2 gives 1, which is raised to 2.
            val strokeWidth = kotlin.math.max(2.0f,
                (2f / txm.scaleX).toFloat()
            )
            left.stroke = BasicStroke(strokeWidth)
            val shape = item.localBounds(ps)
            val margin = 8 / txm.scaleX
            var bottom = shape.maxY + margin
            // If the line would fall within margin of the image bottom, it moves to the item's
            // vertical centre. For example, height 600, margin 16 and maxY 580 give 596 > 584, so
            // centerY is used.
            if (bottom > ps.height - margin) {
                bottom = shape.centerY
            }
            left.draw(
                Line2D.Double(
                    shape.x,
                    bottom,
                    shape.maxX,
                    bottom
                )
            )
            // Each arrowhead is two strokes that start margin in from the end, half a margin above
            // and below, and meet on the line a stroke width in from the end.
            left.draw(
                Line2D.Double(
                    shape.x + margin,
                    bottom - margin / 2,
                    shape.x + strokeWidth,
                    bottom
                )
            )
            left.draw(
                Line2D.Double(
                    shape.x + margin,
                    bottom + margin / 2,
                    shape.x + strokeWidth,
                    bottom
                )
            )
            left.draw(
                Line2D.Double(
                    shape.maxX - margin,
                    bottom - margin / 2,
                    shape.maxX - strokeWidth,
                    bottom
                )
            )
            left.draw(
                Line2D.Double(
                    shape.maxX - margin,
                    bottom + margin / 2,
                    shape.maxX - strokeWidth,
                    bottom
                )
            )
            left.dispose()
        }

        // horizontal guide line
        val txm = edit.layout.imageTransform()
        // This sets the transform and stroke on the caller's graphics itself, not a copy, so they
        // stay set after paint returns.
        d.transform = txm
        GraphicsSetup.applyRenderingHints(d)
        val margin: Double = 8 / txm.scaleX
        val left = 0.0
        val right: Double = ps.width.toDouble()
        val y: Double = ps.height / 2.0
        val strokeWidth =
            kotlin.math.max(2.0f, (2f / txm.scaleX).toFloat())
        d.stroke = BasicStroke(strokeWidth)
        d.draw(
            Line2D.Double(
                left, y,
                right, y
            )
        )
        d.draw(
            Line2D.Double(
                left + margin,
                y - margin / 2, strokeWidth.toDouble(), y
            )
        )
        d.draw(
            Line2D.Double(
                left + margin,
                y + margin / 2, strokeWidth.toDouble(), y
            )
        )
        d.draw(
            Line2D.Double(
                right - margin,
                y - margin / 2,
                right - strokeWidth, y
            )
        )
        d.draw(
            Line2D.Double(
                right - margin,
                y + margin / 2,
                right - strokeWidth, y
            )
        )
    }
}
