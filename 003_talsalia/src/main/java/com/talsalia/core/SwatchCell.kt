/*
 * Draws one colour as an inset, grey-outlined square, shows its hex code as a tooltip, and hands
 * the colour to the panel's fireColorChanged on a click.
 */
package com.talsalia.core

import java.awt.Color
import java.awt.Cursor
import java.awt.Graphics
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent

/** One colour of a [ColorSwatchPanel]: a square of [color] that picks it when clicked. */
class SwatchCell(val color: Color, private val owner: ColorSwatchPanel) : JComponent() {

    init {
        cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        // Masking drops alpha, so opaque red reads "#FF0000".
        toolTipText = String.format("#%06X", color.rgb and 0xFFFFFF)
        addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) {
                owner.fireColorChanged(color)
            }
        })
    }

    override fun paintComponent(g: Graphics) {
        g.color = background
        g.fillRect(0, 0, width, height)
        g.color = color
        g.fillRect(2, 2, width - 4, height - 4)
        g.color = Color.GRAY
        // The outline spans width-5 because drawRect covers one pixel more than its width,
        // matching the fill's 2 to width-3.
        g.drawRect(2, 2, width - 5, height - 5)
    }
}
