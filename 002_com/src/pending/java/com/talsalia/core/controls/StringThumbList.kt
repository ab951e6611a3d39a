/*
 * Shows strings as a selectable, transparent thumb list with 50 spacing and a themed scroll bar;
 * addEntry appends.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbList
import com.talsalia.core.lookandfeel.ThumbScrollBarUI
import javax.swing.JScrollBar

class StringThumbList : ThumbList<String> {
    constructor() : super(StringItemFactory()) {
        val ui = ThumbListUI()
        setUI(ui)

        val layout = getListLayout()
        layout.setSpacing(50)

        setSelectionEnabled(true)
        setOpaque(false)

        val scrollBar: JScrollBar = getScrollBar()
        scrollBar.setUI(ThumbScrollBarUI())
    }

    fun addEntry(item: String) {
        val layout = getListLayout()
        // The current item count is the next free index, so with 3 items the new string goes to
        // index 3.
        setItem(layout.itemCount(), item)
    }
}
