/*
 * Paints width guides on the watermark editor canvas. Each listed item gets a double-headed arrow
 * drawn in that item's own transform, and one more arrow spans the full canvas width at
 * mid-height. Arrow heads and stroke widths are divided by the transform's x scale.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.lnf.applyScale
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D
import kotlin.math.max

/** Draws double-headed width arrows under each item and across the vertical middle of the image. */
class DimensionLinePainter(private val items: List<WatermarkItem>) : Paintable {
  override fun paint(d: Graphics2D, edit: WatermarkEdit) {
    val layout = edit.layout
    val dim = edit.editor.canvasSize
    d.color = ColorScheme.guideColor()
    for (item in items) {
      // Each item draws on its own graphics copy, so its transform does not carry over to later
      // items or to the canvas arrow.
      val d2 =  d.create() as Graphics2D
      with(layout.transformFor(item)) {
        d2.transform = this
        applyScale(d2)
        // The stroke is 2/scaleX in local units but never below 2; at scaleX 0.5 it is 4, and at
        // scaleX 4 it stays 2.
        val sw = max(2f, (2 / scaleX).toFloat())
        d2.stroke = BasicStroke(sw)
        val area = item.localBounds(dim)
        val length = 8.0 / scaleX
        var y = area.maxY + length
        // Move the arrow onto the item when it would fall off the bottom of the image.
        if (y > dim.height - length) {
          y = area.centerY
        }
        d2.draw(Line2D.Double(area.x, y, area.maxX, y))
        d2.draw(Line2D.Double(area.x + length, y - length / 2, area.x + sw, y))
        d2.draw(Line2D.Double(area.x + length, y + length / 2, area.x + sw, y))
        d2.draw(Line2D.Double(area.maxX - length, y - length / 2, area.maxX - sw, y))
        d2.draw(Line2D.Double(area.maxX - length, y + length / 2, area.maxX - sw, y))
        d2.dispose()
      }
    }
    // The mid-canvas arrow sets the transform on the passed graphics itself, without a copy.
    with(edit.layout.transform) {
      d.transform = this
      applyScale(d)
      val length: Double = 8.0 / scaleX
      val x1: Double = 0.0
      val x2: Double = dim.width.toDouble()
      val y: Double = dim.height / 2.0
      val sw = max(2f, (2 / scaleX).toFloat())
      d.stroke = BasicStroke(sw)
      d.draw(Line2D.Double(x1, y, x2, y))
      d.draw(Line2D.Double(length, y - length / 2, sw.toDouble(), y))
      d.draw(Line2D.Double(length, y + length / 2, sw.toDouble(), y))
      d.draw(Line2D.Double(x2 - length, y - length / 2, x2 - sw, y))
      d.draw(Line2D.Double(x2 - length, y + length / 2, x2 - sw, y))
    }
  }
}
