/*
 * Thumb list UI for integer items that sets the list background from the theme and draws items
 * with a CloudStatusRenderer built from the given watermark model.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbPainter
import com.talsalia.core.controls.thumblist.ThumbListUI
import com.talsalia.core.lnf.Theme
import com.talsalia.core.watermark.WatermarkModel
import javax.swing.JComponent

internal class SizeThumbListUI(style: WatermarkModel) : ThumbListUI<Int>() {
    private val watermarkStyle = style

    /**
     * Throws ClassCastException unless the component is a WatermarkThumbList.
     */
    override fun installUI(c: JComponent) {
        super.installUI(c)

        (c as WatermarkThumbList).background = Theme.listBackground
    }

    override fun createRenderer(): ThumbPainter<Int> {
        return CloudStatusRenderer(watermarkStyle)
    }
}
