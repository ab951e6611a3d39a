package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbList
import com.talsalia.core.lnf.ThinScrollBarUI

/**
 * A thumb list of strings.
 */
class StringThumbList :
    ThumbList<String>(ThumbnailController()) {
    fun addItem(l: String) {
        insertItem(model.size(), l)
    }

    init {
        // setting a special custom thumb list UI...
        setUI(StringThumbListUI())
        model.setItemSize(50)
        isSelectionEnabled = true
        isOpaque = false

        // Use a thin scroll bar.
        scrollBar.ui = ThinScrollBarUI()
    }
}
