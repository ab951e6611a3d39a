package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbListModel
import com.talsalia.core.controls.thumblist.ThumbListUI
import com.talsalia.core.watermark.AbstractWatermark
import java.awt.Graphics
import javax.swing.JComponent

class FormatThumbListUI : ThumbListUI<AbstractWatermark>() {
    override fun paintBackground(graphics: Graphics, component: JComponent) {
        // Nothing
    }

    override fun createModel(): ThumbListModel<AbstractWatermark> {
        return GrayWatermarkThumbList()
    }
}
