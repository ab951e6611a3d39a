/*
 * Yields the points where a watermark item is drawn. With tiling off this is only the centre of
 * the area; otherwise a TileIterator spaced by the item's tile spacing times the area's shorter
 * side.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.ColorUtil

import java.awt.Dimension
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D

import kotlin.math.min

object WatermarkPoints {
  fun createPointIterator(
    item: WatermarkItem,
    area: Rectangle2D.Double,
    canvasSize: Dimension
  ): Iterator<Point2D.Double> {
    return if (item.getTileMode() == TileMode.none) {
      listOf(ColorUtil.center(area)).iterator()
    } else {
      TileIterator(
        item.getTileSpacing() *
          min(
            area.width,
            area.height
          ), area, canvasSize, item.getTileMode()
      )
    }
  }
}
