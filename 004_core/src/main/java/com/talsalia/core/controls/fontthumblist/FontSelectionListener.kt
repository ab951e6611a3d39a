/*
 * When the selection changes, copies the shared thumb list's current font and style into the bound
 * text watermark item. Single-item selection events do nothing.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.SelectionListener
import com.talsalia.core.watermark.items.TextWatermarkItem

@Suppress("unused")
class FontSelectionListener internal constructor(private val targetItem: TextWatermarkItem) : SelectionListener<FontDescriptor> {
    override fun onChanged() {
        // Reads the shared list instead of event data, so whatever that single list currently
        // holds is applied.
        val fontToSet = sharedThumbList.selectedFont
        val style = sharedThumbList.selectedStyle
        targetItem.setFont(fontToSet, style)
    }

    override fun onSelected(item: FontDescriptor) {
    }
}
