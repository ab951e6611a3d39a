package com.talsalia.core.controls

import com.talsalia.core.AwesomeIcon
import com.talsalia.core.ImageLoader2
import com.talsalia.core.controls.thumblist.ThumbCellRenderer
import com.talsalia.core.controls.thumblist.ThumbItem
import com.talsalia.core.watermark.WatermarkModel
import java.awt.Color
import java.awt.Graphics2D

internal class CloudStatusRenderer(private val catalog: WatermarkModel) : ThumbCellRenderer<Int>(false) {

    override fun paintCell(graphics: Graphics2D, item: ThumbItem<Int>, width: Int, height: Int, centerX: Boolean) {
        super.paintCell(graphics, item, width, height, centerX)

        val index = item.value()
        if (index < 0 || index >= this.catalog.count() || this.catalog.itemAt(index).cloudId() == "") {
            return
        }
        val centerXAbs = width / 2
        val centerYAbs = height + this.verticalOffset(width, height)
        val iconY = centerYAbs - 15
        graphics.color = this.backgroundColor()
        graphics.fillOval(centerXAbs - 12, centerYAbs - 24, 24, 24)
        if (item.highlightFraction() != 0f) {
            graphics.color = this.highlightColor(item, centerX)
            graphics.fillOval(centerXAbs - 12, centerYAbs - 24, 24, 24)
        }
        ImageLoader2.drawGlyph(AwesomeIcon.Cloud.glyph(), Color.black, graphics, centerXAbs, iconY, 16)
        ImageLoader2.drawGlyph(AwesomeIcon.Checkmark.glyph(), Color.white, graphics, centerXAbs, iconY, 8)
    }

    companion object
}
