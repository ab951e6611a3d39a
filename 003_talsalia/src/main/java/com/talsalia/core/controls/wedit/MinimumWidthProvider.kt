package com.talsalia.core.controls.wedit

import com.talsalia.core.watermark.DefaultWatermarkHost
import com.talsalia.core.watermark.Flags
import com.talsalia.core.watermark.items.TextWatermarkItem

/** Derives the minimum panel width from the minimum size of a representative text
 *  watermark control layout. */
internal object MinimumWidthProvider : () -> Int {
    override fun invoke(): Int {
        val we = WatermarkEdit(Flags())
        val editPanel = EditorPanel(we, DefaultWatermarkHost())
        val watermarkItem = TextWatermarkItem()
        editPanel.addItem(watermarkItem)
        val size = editPanel.minimumSize
        return size.width.coerceAtLeast(300)
    }
}
