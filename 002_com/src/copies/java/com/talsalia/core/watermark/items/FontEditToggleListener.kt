/*
 * When invoked with true, copies the text watermark item's current text into the font thumbnail
 * list's preview so the previews show that text; invoking with false changes nothing.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.fontthumblist.FontThumbList

class FontEditToggleListener(
    private val fontEdit: FontThumbList,
    private val textWatermarkItem: TextWatermarkItem
) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        if (visible) {
            fontEdit.setPreviewText(textWatermarkItem.text)
        }
    }

    companion object {
        private const val serialVersionUID = 3343828734232259134L
    }
}
