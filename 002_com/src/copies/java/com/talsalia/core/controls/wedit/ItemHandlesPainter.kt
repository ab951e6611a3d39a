/*
 * Draws a vertical double-arrow handle beside each item. The layout transform for each item is
 * installed first. The stroke and handle are then sized in item units divided by the x scale, so
 * they keep a steady on-screen size. When editing is locked, the loop stops before any line is
 * drawn.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.lookandfeel.HiDpiScaling
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D
import kotlin.math.max

/**
 * 编辑手柄绘制器：在每个水印项旁边绘制竖向双箭头手柄。
 *
 * 编辑锁定时不绘制。每个项的手柄放在边界右侧（右侧空间不足时放在左侧）。
 */
class ItemHandlesPainter(
    private val items: List<WatermarkItem>,
) : Drawable {

    override fun paint(g: Graphics2D, edit: WatermarkEdit) {
        val hideHandles = com.talsalia.core.controls.wedit.WatermarkEdit.isEditLocked()
        val layout = edit.layout
        g.color = GuideStyle.handleColor()
        for (item in items) {
            val tf = layout.transformFor(item)
            g.transform = tf
            HiDpiScaling.applyScale(g)
            // The width never drops below 2, so at scaleX 2 the computed 1 becomes 2.
            g.stroke = BasicStroke(max(2f, (2.0 / tf.scaleX).toFloat()))
            val canvasSize = edit.canvasState.size
            val bounds = item.boundsIn(canvasSize)
            val hs = 8.0 / tf.scaleX
            if (hideHandles) break
            // The right side is used only if the gap to the canvas edge fits hs; with width 500,
            // maxX 495 and hs 8, the handle goes to minX − 8.
            val hx = if ((canvasSize.width - bounds.maxX) >= hs) bounds.maxX + hs else bounds.minX - hs
            g.draw(Line2D.Double(hx, bounds.y, hx, bounds.maxY))
            // These four lines are chevron arms whose tips meet the top and bottom ends of the
            // shaft.
            g.draw(Line2D.Double(hx - hs / 2, bounds.y - hs, hx, bounds.y))
            g.draw(Line2D.Double(hx + hs / 2, bounds.y - hs, hx, bounds.y))
            g.draw(Line2D.Double(hx - hs / 2, bounds.maxY + hs, hx, bounds.maxY))
            g.draw(Line2D.Double(hx + hs / 2, bounds.maxY + hs, hx, bounds.maxY))
            if (hideHandles) break
        }
    }
}
