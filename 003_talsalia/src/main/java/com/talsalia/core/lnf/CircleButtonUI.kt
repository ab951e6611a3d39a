/*
 * Paints a fixed 20 by 20 round button showing a question mark. It reuses GradientButtonUI's
 * state-dependent gradient and accent outline, with ovals in place of rounded rectangles.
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

class CircleButtonUI : GradientButtonUI(Color.white) {
  override fun installDefaults(button: AbstractButton) {
    super.installDefaults(button)
    button.border = EmptyBorder(0, 0, 0, 0)
    button.text = "?"
  }

  override fun getPreferredSize(c: JComponent): Dimension = Dimension(20, 20)
  override fun paintFill(g2: Graphics2D, button: AbstractButton, width: Int, height: Int) {
    g2.color = baseColor
    g2.fillOval(0, 0, width, height)
    g2.paint = getGradientPaint(button)
    // Filling the full oval with baseColor and then the gradient one pixel inside leaves a
    // one-pixel baseColor ring as the edge.
    g2.fillOval(1, 1, width - 2, height - 2)
  }

  override fun paintBorder(g2: Graphics2D, width: Int, height: Int) {
    g2.stroke = StrokeStyles.outlineStroke
    g2.color = Theme.accentColor
    g2.drawOval(1, 1, width - 3, height - 3)
  }

  override fun paintText(g: Graphics, button: AbstractButton, textRect: Rectangle, text: String) {
    applyTextColor(g, button)
    // The text is laid out over the whole button, shifted one pixel up, rather than in textRect.
    StrokeStyles.drawText(g, Rectangle(1, -1, button.width - 1, button.height), text)
  }
}
