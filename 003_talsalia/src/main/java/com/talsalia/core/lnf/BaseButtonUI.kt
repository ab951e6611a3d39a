package com.talsalia.core.lnf

import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.plaf.basic.BasicButtonUI

/**
 * The base of the program's button looks: the subclass paints the background ([paintBackground]), the text
 * is drawn in the colour [applyTextColor] picks; a button fades with its `opacity` client property.
 */
abstract class BaseButtonUI : BasicButtonUI() {
    /** The colour of the outline. */
    protected val baseColor: Color = Color(0xA0, 0xA0, 0xA0)

    /** The roundness of the corners. */
    protected val _arc = 10

    override fun installDefaults(button: AbstractButton) {
        super.installDefaults(button)
        button.isRolloverEnabled = true
        button.isFocusPainted = false
        button.isContentAreaFilled = false
    }

    protected open fun applyTextColor(graphics: Graphics, button: AbstractButton) {
        graphics.color = if (button.isEnabled) button.foreground else Color.GRAY
    }

    /** The button's opacity, 0 to 1. */
    protected fun getOpacity(c: JComponent): Float = (c.getClientProperty(OPACITY) as? Float) ?: 1f

    /** Paints the button's background; a plain button (a close cross) has none. */
    protected open fun paintBackground(graphics: Graphics, button: AbstractButton) {}

    override fun paint(g: Graphics, c: JComponent) {
        val g2 = g as Graphics2D
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        paintBackground(g2, c as AbstractButton)
        super.paint(g2, c)
    }

    /** A glyph icon is drawn in the current colour: the same as the text's. */
    override fun paintIcon(g: Graphics, c: JComponent, iconRect: Rectangle) {
        applyTextColor(g, c as AbstractButton)
        super.paintIcon(g, c, iconRect)
    }

    override fun paintText(g: Graphics, b: AbstractButton, textRect: Rectangle, text: String) {
        applyTextColor(g, b)
        super.paintText(g, b, textRect, text)
    }

    companion object {
        const val OPACITY = "opacity"
    }
}
