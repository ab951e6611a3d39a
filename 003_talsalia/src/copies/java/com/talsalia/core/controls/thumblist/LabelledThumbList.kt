/*
 * Paints each thumbnail as the base list does, then overlays a badge in its top-right corner when
 * the item's label exists and has non-empty text. The badge is filled with the label's color and
 * the text is drawn in black.
 */
package com.talsalia.core.controls.thumblist

import com.talsalia.core.AppGuard
import com.talsalia.core.ThumbElement
import com.talsalia.core.controls.fontthumblist.FontDescriptor
import com.talsalia.core.imaging.RenderUtil
import java.awt.Color
import java.awt.Font
import java.awt.Graphics2D
import javax.swing.UIManager

/**
 * Extends [BaseThumbList] by drawing information about labels onto the thumbnails.
 *
 * @param <T> type of list items
 */
open class LabelledThumbList<T : ThumbElement>(round: Boolean = true, paintBorder: Boolean = true) :
    BaseThumbList<T>(round, paintBorder) {

    /**
     * Read once per list; falls back to the default descriptor font when UIManager has no font
     * under fontKey.
     */
    private val labelFont: Font = UIManager.getFont(fontKey) ?: FontDescriptor.Companion.defaultFont(0)

    override fun paint(graphics: Graphics2D, item: ThumbItem<T>, width: Int, height: Int, selected: Boolean) {
        super.paint(graphics, item, width, height, selected)
        drawLabel(graphics, item, width)
    }

    private fun drawLabel(graphics: Graphics2D, item: ThumbItem<T>, width: Int) {
        val labelId = item.info.labelId
        if (AppGuard.labels.hasLabel(labelId)) {
            val labelValue = AppGuard.labels.text(labelId)
            if (labelValue.isEmpty()) {
                return
            }
            graphics.font = labelFont
            val preferredSize = RenderUtil.measure(graphics, labelValue)
            graphics.color = AppGuard.labels.color(labelId)
            // The badge is the text width plus 10 wide, anchored at the right edge: 40x12 text in
            // a 100-wide cell gives a rect at x=50, 50 wide and 19 tall, with the text at x=55,
            // y=3.
            graphics.fillRect(width - preferredSize.width - 10, 0, preferredSize.width + 10, preferredSize.height + 7)
            graphics.color = Color.black
            RenderUtil.drawText(graphics, width - preferredSize.width - 5, 3, labelValue)
        }
    }

    companion object {
        /** UIManager key of the font used for drawing labels  */
        private val fontKey = ""
    }
}
