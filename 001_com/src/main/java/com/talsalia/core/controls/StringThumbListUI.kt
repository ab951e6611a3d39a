/*
 * Thumb list UI for string items that paints no background and draws each item with
 * GrayStringThumbList.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbPainter
import com.talsalia.core.controls.thumblist.ThumbListUI
import java.awt.Graphics
import javax.swing.JComponent

class StringThumbListUI : ThumbListUI<String>() {
    override fun paintBackground(graphics: Graphics, component: JComponent) {
        // Nothing
    }

    override fun createRenderer(): ThumbPainter<String> {
        return GrayStringThumbList()
    }
}
