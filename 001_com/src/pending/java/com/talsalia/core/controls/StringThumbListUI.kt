package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbListModel
import com.talsalia.core.controls.thumblist.ThumbListUI
import java.awt.Graphics
import javax.swing.JComponent

class StringThumbListUI : ThumbListUI<String>() {
    override fun paintBackground(graphics: Graphics, component: JComponent) {
        // Nothing
    }

    override fun createModel(): ThumbListModel<String> {
        return GrayStringThumbList()
    }
}
