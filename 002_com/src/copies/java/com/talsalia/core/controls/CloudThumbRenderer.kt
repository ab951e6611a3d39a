/*
 * Paints each thumbnail through the base renderer, then looks up the page whose index is the
 * item's integer value in the shared WatermarkContext. If that page has a non-empty name, it
 * overlays a round badge holding a cloud glyph with a smaller white checkmark on it.
 */
package com.talsalia.core.controls

import com.talsalia.core.AwesomeIcon
import com.talsalia.core.IconPainter
import com.talsalia.core.controls.thumblist.ThumbItem
import com.talsalia.core.controls.thumblist.ThumbRenderer
import com.talsalia.core.watermark.WatermarkContext
import java.awt.Color
import java.awt.Graphics2D

internal class CloudThumbRenderer(private val watermark: WatermarkContext) :
    ThumbRenderer<Int>(false) {

    override fun paintItem(d: Graphics2D, item: ThumbItem<Int>, width: Int, height: Int, selected: Boolean) {
        super.paintItem(d, item, width, height, selected)
        // Values outside 0 until pageCount() get no badge, and pageAt is not called for them.
        if (item.value >= 0 && item.value < watermark.pageCount()) {
            if (watermark.pageAt(item.value).name != "") {
                val halfW = width / 2
                val halfH = height + labelOffset(width, height)
                // The icons are centred 13/20 of the badge height above its bottom edge: with
                // PROGRESS_SIZE 24 that is 24 * 13 / 20 = 15 in integer math.
                val iconY = halfH - PROGRESS_SIZE * 13 / 20
                d.color = badgeColor()
                d.fillOval(halfW - PROGRESS_SIZE / 2, halfH - PROGRESS_SIZE,
                    PROGRESS_SIZE, PROGRESS_SIZE)
                // When progress is non-zero, the same circle is filled again in stateColor over
                // the base badge colour.
                if (item.progress != 0f) {
                    d.color = stateColor(item, selected)
                    d.fillOval(halfW - PROGRESS_SIZE / 2, halfH - PROGRESS_SIZE,
                        PROGRESS_SIZE, PROGRESS_SIZE)
                }
                IconPainter.drawIcon(
                    AwesomeIcon.Cloud.glyph(),
                    Color.black,
                    d,
                    halfW,
                    iconY,
                    ICON_SIZE
                )
                // The checkmark is drawn after the cloud, at the same centre and half the size, so
                // it lands on top of it.
                IconPainter.drawIcon(
                    AwesomeIcon.Checkmark.glyph(),
                    Color.white,
                    d,
                    halfW,
                    iconY,
                    ICON_SIZE / 2
                )
            }
        }
    }

    companion object {
        private const val PROGRESS_SIZE = 24
        private const val ICON_SIZE = 16
    }
}
