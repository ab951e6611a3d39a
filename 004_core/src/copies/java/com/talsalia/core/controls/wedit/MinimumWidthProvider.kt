/*
 * Supplies a minimum width by measuring a throwaway editor model that holds one default text item.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.watermark.DefaultWatermarkSource
import com.talsalia.core.watermark.NameSource
import com.talsalia.core.watermark.items.TextWatermarkItem

internal object MinimumWidthProvider : () -> Int {
    override fun invoke(): Int {
        val edit = WatermarkEdit(NameSource())
        val model = EditModel(edit, DefaultWatermarkSource())
        model.addItem(TextWatermarkItem())
        val d = model.getMinimumSize()
        // The width never drops below 300: a measured width of 240 gives 300.
        return maxOf(d.width, 300)
    }

}
