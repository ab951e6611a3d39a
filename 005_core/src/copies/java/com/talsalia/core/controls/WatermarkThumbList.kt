/*
 * A transparent string thumb list holding up to 50 items, with selection enabled and a thin scroll
 * bar.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbList
import com.talsalia.core.lnf.ThinScrollBarUI

class WatermarkThumbList : ThumbList<String>(TextRenderTask()) {
    init {
        setUI(ThumbListUI())
        model.setCapacity(50)
        setSelectionEnabled(true)
        isOpaque = false
        scrollBar.setUI(ThinScrollBarUI())
    }

    fun addItem(value: String) {
        // Inserting at the current size appends to the end.
        insertItem(model.size(), value)
    }
}
