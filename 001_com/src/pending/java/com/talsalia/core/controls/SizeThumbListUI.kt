package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbListModel
import com.talsalia.core.controls.thumblist.ThumbListUI
import com.talsalia.core.lnf.LookAndFeelDefaults
import com.talsalia.core.watermark.WatermarkModel
import javax.swing.JComponent

internal class SizeThumbListUI(style: WatermarkModel) : ThumbListUI<Int>() {
    private val watermarkStyle = style

    override fun installUI(c: JComponent) {
        super.installUI(c)

        (c as WatermarkThumbList).background = LookAndFeelDefaults.THUMB_LIST_BACKGROUND
    }

    override fun createModel(): ThumbListModel<Int> {
        return CloudStatusRenderer(watermarkStyle)
    }
}
