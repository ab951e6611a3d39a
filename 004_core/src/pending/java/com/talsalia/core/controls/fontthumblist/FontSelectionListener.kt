package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.ListListener
import com.talsalia.core.watermark.items.TextWatermarkItem

@Suppress("unused")
class FontSelectionListener internal constructor(private val targetItem: TextWatermarkItem) : ListListener<FontDescriptor> {
    override fun onItemConfirmed() {
        val fontToSet = sharedThumbList.selectedFont
        val style = sharedThumbList.selectedStyle
        targetItem.setFont(fontToSet, style)
    }

    override fun onItemHighlight(item: FontDescriptor) {
    }
}
