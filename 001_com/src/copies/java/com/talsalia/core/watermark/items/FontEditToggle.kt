/*
 * Copies the watermark's text into the font thumbnail list when toggled on, and does nothing when
 * toggled off.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.fontthumblist.FontThumbList

class FontEditToggle(
    private val fontEdit: FontThumbList,
    private val item: TextWatermarkItem
) : Function1<Boolean, Unit> {
    override operator fun invoke(b: Boolean) {
        if (b) {
            fontEdit.text = item.text
        }
    }
}
