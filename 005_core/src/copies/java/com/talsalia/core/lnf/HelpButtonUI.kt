/*
 * Draws a small round "?" help button. It reuses the rounded button's white-background gradients
 * and text colour rules, but paints ovals instead of rounded rectangles and fixes its size.
 */
package com.talsalia.core.lnf

import com.talsalia.core.imaging.StrokeStyles
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.border.EmptyBorder

class HelpButtonUI : RoundedButtonUI(Color.white) {

    override fun installDefaults(button: AbstractButton) {
        super.installDefaults(button)
        // Replaces the superclass's 4/12 padding so the single glyph can use the whole 20 by 20
        // circle.
        button.border = EmptyBorder(0, 0, 0, 0)
        button.text = "?"
    }

    override fun getPreferredSize(c: JComponent): Dimension {
        return Dimension(20, 20)
    }

    override fun fillBackground(d: Graphics2D, button: AbstractButton, width: Int, height: Int) {
        d.color = borderColor
        d.fillOval(0, 0, width, height)
        d.paint = getGradientPaint(button)
        d.fillOval(1, 1, width - 2, height - 2)
    }

    override fun drawBorder(d: Graphics2D, width: Int, height: Int) {
        d.stroke = StrokeStyles.borderStroke
        d.color = Theme.highlight
        d.drawOval(1, 1, width - 3, height - 3)
    }

    override fun paintText(g: Graphics, b: AbstractButton, textRect: Rectangle, text: String) {
        applyTextColor(g, b)
        // Ignores the computed textRect and lays the text out over the whole button, shifted one
        // pixel right and one pixel up.
        StrokeStyles.drawText(g, Rectangle(1, -1, b.width - 1, b.height), text)
    }

}
