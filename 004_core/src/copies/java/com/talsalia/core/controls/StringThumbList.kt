/*
 * Selectable, transparent list of plain strings on a StringModel with a StringListUI, 50-high rows
 * and a ScrollBarSkin; addItem appends at the end.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbList
import com.talsalia.core.lnf.ScrollBarSkin

class StringThumbList : ThumbList<String>(StringModel()) {
    
    init {
        setUI(StringListUI())
        model.setItemHeight(50)
        setSelectionEnabled(true)
        setOpaque(false)
        scrollBar.setUI(ScrollBarSkin())
    }

    fun addItem(item: String) {
        insertItem(model.size(), item)
    }
}
