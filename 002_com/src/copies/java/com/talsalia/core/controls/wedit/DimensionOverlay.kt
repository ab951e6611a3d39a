/*
 * Draws a dimension marker for each given item. The marker is a line spanning the item's local
 * bounds horizontally, with two-stroke arrowheads at both ends. Each item is drawn in its own
 * transform from the edit layout, so lengths are divided by the transform's x scale to keep them
 * steady on screen.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.lookandfeel.HiDpiScaling
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D

class DimensionOverlay(private val items: List<WatermarkItem>) : Drawable {
    override fun paint(g2d: Graphics2D, edit: WatermarkEdit) {
        val style = edit.layout

        g2d.color = GuideStyle.guideColor()
        for (item in items) {
            val transform = style.itemTransform(item)
            g2d.transform = transform
            HiDpiScaling.applyScale(g2d)

            // The width is 2 divided by the x scale, but never under 2. At scaleX 0.5 the stroke
            // is 4 units wide, and at scaleX 4 it stays at 2.
            val strokeWidth = Math.max(2f, (2 / transform.scaleX).toFloat())
            g2d.stroke = BasicStroke(strokeWidth)

            val imageSize = edit.imageDocument().imageSize()
            val itemBounds = item.localBounds(imageSize)

            // This is the arrow length in item units. At scaleX 2 it is 4, which the transform
            // turns back into 8.
            val arrowSize = 8 / transform.scaleX

            // the arrow goes below the item unless there is no room left there
            var arrowTop: Double

            if (imageSize.height - itemBounds.maxY < arrowSize) arrowTop = itemBounds.minY - arrowSize else arrowTop =
                itemBounds.maxY + arrowSize

            val arrowLeft = itemBounds.x
            val arrowRight = itemBounds.maxX

            g2d.draw(Line2D.Double(arrowLeft, arrowTop, arrowRight, arrowTop))
            // Each arrowhead stroke runs from outside the span to its end, so both heads point
            // inward at the item's edges.
            g2d.draw(
                Line2D.Double(
                    arrowLeft - arrowSize, arrowTop - arrowSize / 2,
                    arrowLeft, arrowTop
                )
            )
            g2d.draw(
                Line2D.Double(
                    arrowLeft - arrowSize, arrowTop + arrowSize / 2,
                    arrowLeft, arrowTop
                )
            )
            g2d.draw(
                Line2D.Double(
                    arrowRight + arrowSize, arrowTop - arrowSize / 2,
                    arrowRight, arrowTop
                )
            )
            g2d.draw(
                Line2D.Double(
                    arrowRight + arrowSize, arrowTop + arrowSize / 2,
                    arrowRight, arrowTop
                )
            )
        }
    }
}
