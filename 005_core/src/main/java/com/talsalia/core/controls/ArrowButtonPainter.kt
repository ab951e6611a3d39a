/*
 * Paints the face of one segment in a row of arrow buttons so that neighbouring segments read as
 * one rounded strip. Depending on direction, the fill is widened by offset on the inner side or
 * sides, pushing those rounded corners past the button's edges, and translations keep it aligned.
 * An enabled button under the mouse also gets a border or outline, and every direction other than
 * 0 gets a short separator at its left edge.
 */
package com.talsalia.core.controls

import com.talsalia.core.imaging.StrokeStyles
import com.talsalia.core.lnf.GradientButtonUI
import com.talsalia.core.lnf.Theme
import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.AbstractButton

/**
 * Fills the face of one segment of an [ArrowButton] group.
 * The segment position decides how far the shared rounded background is
 * extended past the button's edges; segments after the first get a separator line.
 */
internal class ArrowButtonPainter : GradientButtonUI(Color.WHITE) {

    override fun paintBackground(graphics: Graphics, button: AbstractButton) {
        val arrow = button as ArrowButton
        val g = graphics as Graphics2D
        val hover = arrow.getModel().isEnabled && arrow.getModel().isRollover

        // 0: first segment, 1: middle segment, 2: last segment
        when (arrow.direction) {
            0 -> {
                paintFill(g, button, arrow.width + offset, arrow.height)
                if (hover) {
                    paintBorder(g, arrow.width + offset, arrow.height)
                    graphics.drawLine(arrow.width - 2, 0, arrow.width - 2, arrow.height - 2)
                }
            }
            1 -> {
                g.translate(-offset.toDouble(), 0.0)
                // Shifted left by offset and widened by 2*offset, the fill spans -offset to
                // width+offset, so neither end's rounded corners fall inside the button.
                paintFill(g, button, arrow.width + 2 * offset, arrow.height)
                g.translate(offset.toDouble(), 0.0)
                if (hover) {
                    g.stroke = StrokeStyles.outlineStroke
                    g.color = Theme.accentColor
                    graphics.drawRect(1, 1, arrow.width - 3, arrow.height - 3)
                }
            }
            2 -> {
                g.translate(-offset.toDouble(), 0.0)
                paintFill(g, button, arrow.width + offset, arrow.height)
                if (hover) {
                    paintBorder(g, arrow.width + offset, arrow.height)
                }
                // The origin is restored only after the border, so fill and border share the same
                // shifted coordinates.
                g.translate(offset.toDouble(), 0.0)
                if (hover) {
                    graphics.drawLine(1, 0, 1, arrow.height - 2)
                }
            }
        }

        if (arrow.direction != 0) {
            g.color = separatorColor
            // The separator covers the middle two thirds of the height; for a height of 30 it runs
            // from y 5 to y 25.
            graphics.drawLine(0, arrow.height / 6, 0, arrow.height * 5 / 6)
        }
    }
}
