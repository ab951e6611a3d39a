/*
 * Widget UI that makes its component non-opaque and paints no content.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.wedit.WidgetUI
import java.awt.Graphics2D
import javax.swing.JComponent

class TransparentWidgetUI : WidgetUI() {
    override fun installUI(c: JComponent) {
        super.installUI(c)

        c.setOpaque(false)
    }

    override fun paintContent(component: JComponent, g2: Graphics2D) {
        // Nothing
    }
}
