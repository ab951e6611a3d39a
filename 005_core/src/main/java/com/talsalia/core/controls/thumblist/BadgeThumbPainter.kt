/*
 * Paints a thumbnail through the base painter and then, when a label is registered for the item's
 * edition, overlays a colored badge with black text whose right edge sits at the given x. The
 * badge font is looked up in UIManager under a key built by the companion, with a plain 12-point
 * default font as fallback.
 */
package com.talsalia.core.controls.thumblist

import com.talsalia.core.AppGuard
import com.talsalia.core.ThumbItem
import com.talsalia.core.controls.fontthumblist.FontDescriptor
import com.talsalia.core.imaging.StrokeStyles
import java.awt.Color
import java.awt.Font
import java.awt.Graphics2D
import javax.swing.UIManager

open class BadgeThumbPainter<T>(round: Boolean = true, paintBorder: Boolean = true) : ThumbPainter<T>(round, paintBorder) where T : ThumbItem {
    /**
     * Resolved once per painter instance and reused for every badge this instance draws.
     */
    private val font = UIManager.getFont(fontKey) ?: FontDescriptor.Companion.defaultFont().value.getFont(Font.PLAIN).deriveFont(12f)

    override fun paint(graphics: Graphics2D, thumb: Thumb<T>, x: Int, y: Int, selected: Boolean) {
        super.paint(graphics, thumb, x, y, selected)
        drawBadge(graphics, thumb, x)
    }

    private fun drawBadge(graphics: Graphics2D, thumb: Thumb<T>, x: Int) {
        val key = thumb.getItem().edition
        if (AppGuard.labels.hasLabel(key)) {
            val text = AppGuard.labels.text(key)
            // An existing label with empty text draws no badge at all.
            if (text.isEmpty()) return
            graphics.font = font
            val size = StrokeStyles.measure(graphics.font, text)
            graphics.color = AppGuard.labels.color(key)
            // The box is 10 px wider and 7 px taller than the text and starts at row 0. For
            // example, text 40×14 gives a rectangle from x-50, 50 wide, 21 high.
            graphics.fillRect(x - size.width - 10, 0, size.width + 10, size.height + 7)
            graphics.color = Color.BLACK
            // The text is inset 5 px on each side of the box and 3 px from its top.
            StrokeStyles.drawText(graphics, x - size.width - 5, 3, text)
        }
    }

    companion object {
        /**
         * Computed once, when the companion is first initialized.
         */
        private val fontKey = decodeFontKey()

        /**
         * Decodes the UIManager lookup key of the badge font.
         */
        private fun decodeFontKey(): String {
            val chars = "".toCharArray()
            for (i in chars.indices) {
                chars[i] = (chars[i].code xor (84 xor when (i % 7) {
                    0 -> 106
                    1 -> 49
                    2 -> 106
                    3 -> 47
                    4 -> 103
                    5 -> 29
                    else -> 72
                })).toChar()
            }
            return String(chars).intern()
        }
    }
}
