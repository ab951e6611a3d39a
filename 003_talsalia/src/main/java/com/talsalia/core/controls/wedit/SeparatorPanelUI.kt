package com.talsalia.core.controls.wedit

import java.awt.Color
import java.awt.Graphics
import javax.swing.JComponent
import javax.swing.plaf.basic.BasicPanelUI

// Panel UI that paints a vertical separator line on the left edge, after the default
// panel painting.
internal class SeparatorPanelUI : BasicPanelUI() {
    private val separatorColor = lazy(UiColorSupplier)
    override fun paint(g: Graphics, c: JComponent) {
        super.paint(g, c)
        g.color = separatorColor.value
        g.drawLine(0, 0, 0, c.height - 1)
    }
}
