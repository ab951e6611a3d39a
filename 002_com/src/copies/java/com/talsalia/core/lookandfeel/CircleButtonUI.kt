/*
 * Draws a fixed 20 by 20 round button labelled "?" with its parent's gradient painting, using
 * ovals instead of rounded rectangles. It fills an outline-coloured disc, then a state gradient
 * disc one pixel smaller, and draws an accent ring on hover.
 */
package com.talsalia.core.lookandfeel

import com.talsalia.core.imaging.ButtonTextPainter
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.border.EmptyBorder

class CircleButtonUI : GradientButtonUI(Color.white) {
    override fun installDefaults(b: AbstractButton) {
        super.installDefaults(b)
        b.border = EmptyBorder(0, 0, 0, 0)
        // The label is forced here, so any text set before the UI is installed is replaced.
        b.text = "?"
    }

    override fun getPreferredSize(c: JComponent): Dimension {
        return Dimension(20, 20)
    }

    override fun paintButtonShape(d: Graphics2D, button: AbstractButton, width: Int, height: Int) {
        d.color = outlineColor
        d.fillOval(0, 0, width, height)
        d.paint = getButtonPaint(button)
        d.fillOval(1, 1, width - 2, height - 2)
    }

    override fun paintBorder(d: Graphics2D, width: Int, height: Int) {
        d.stroke = ButtonTextPainter.outlineStroke
        d.color = LafSettings.accentColor
        d.drawOval(1, 1, width - 3, height - 3)
    }

    override fun paintText(g: Graphics, b: AbstractButton, textRect: Rectangle, text: String) {
        applyTextColor(g, b)
        // The text box is shifted one pixel right and one up from the button bounds, and the given
        // textRect is ignored.
        ButtonTextPainter.drawText(g, Rectangle(1, -1, b.width - 1, b.height), text)
    }
}
