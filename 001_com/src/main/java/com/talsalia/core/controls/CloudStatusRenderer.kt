/*
 * Thumbnail renderer that adds a round badge with a cloud and a check mark at the bottom of each
 * catalog item's thumbnail, for items that have a cloud id.
 */
package com.talsalia.core.controls

import com.talsalia.core.AwesomeIcon
import com.talsalia.core.ImageLoader2
import com.talsalia.core.controls.thumblist.DefaultThumbRenderer
import com.talsalia.core.controls.thumblist.Thumb
import com.talsalia.core.watermark.WatermarkModel
import com.talsalia.core.lnf.Theme
import java.awt.Color
import java.awt.Graphics2D

internal class CloudStatusRenderer(private val catalog: WatermarkModel) : DefaultThumbRenderer<Int>(false) {

    override fun paint(graphics: Graphics2D, item: Thumb<Int>, width: Int, height: Int, centerX: Boolean) {
        super.paint(graphics, item, width, height, centerX)

        val index = item.getItem()
        // Indices outside the catalog and items with an empty cloud id get no badge.
        if (index < 0 || index >= this.catalog.count() || this.catalog.itemAt(index).cloudId() == "") {
            return
        }
        val centerXAbs = width / 2
        // The badge's bottom edge sits on the bottom of the centred square thumbnail. For a
        // 100x140 cell the offset is -20, so the 24-pixel circle spans y 96 to 120 and x 38 to 62.
        val centerYAbs = height + this.verticalOffset(width, height)
        val iconY = centerYAbs - 15
        graphics.color = this.backgroundColor()
        graphics.fillOval(centerXAbs - 12, centerYAbs - 24, 24, 24)
        // The highlight is drawn over the background only while the thumbnail's alpha is nonzero.
        if (item.getAlpha() != 0f) {
            graphics.color = this.highlightColor(item, centerX)
            graphics.fillOval(centerXAbs - 12, centerYAbs - 24, 24, 24)
        }
        ImageLoader2.drawGlyph(AwesomeIcon.Cloud.glyph(), Color.black, graphics, centerXAbs, iconY, 16)
        ImageLoader2.drawGlyph(AwesomeIcon.Checkmark.glyph(), Color.white, graphics, centerXAbs, iconY, 8)
    }

    /** How far the bottom of a square thumbnail, centred in the cell, lies above the cell's bottom (negative). */
    private fun verticalOffset(width: Int, height: Int): Int = -(height - minOf(width, height)) / 2

    private fun backgroundColor(): Color = Theme.listBackground

    /** The hover highlight over the badge, as strong as the thumbnail's. */
    private fun highlightColor(item: Thumb<Int>, selected: Boolean): Color {
        // Alpha is clamped to [-1, 1]. A value of 0.5 gives a white overlay with alpha 35, and
        // -0.5 gives a black one.
        val level = item.getAlpha().coerceIn(-1f, 1f)
        val strength = (70 * Math.abs(level)).toInt()
        return if (level > 0f) Color(255, 255, 255, strength) else Color(0, 0, 0, strength)
    }

    companion object
}
