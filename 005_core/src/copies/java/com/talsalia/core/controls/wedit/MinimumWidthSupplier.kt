/*
 * Measures a throwaway edit container holding a default text item and returns its minimum width,
 * raised to at least 300.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.watermark.NoOpOperation
import com.talsalia.core.watermark.OptionSet
import com.talsalia.core.watermark.items.TextWatermarkItem

internal object MinimumWidthSupplier : () -> Int {
    override fun invoke(): Int {
        // Sample marker to compute suggested width for the container
        val sampleEdit = WatermarkEdit(OptionSet())
        val sample = EditContainer(sampleEdit, NoOpOperation())
        val marker = TextWatermarkItem()
        sample.setItem(marker)
        // A measured 240 becomes 300, while 360 is returned unchanged.
        return sample.getMinimumSize().width.coerceAtLeast(300)
    }
}
