/*
 * Transparent, hover- and selection-enabled list of strings from a NameSource, with a
 * ScrollBarSkin scroll bar. refreshItems writes the source items into the model from index 0
 * upward, removes model entries past the last written index, then lays out and repaints.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbList
import com.talsalia.core.controls.thumblist.ThumbModel
import com.talsalia.core.controls.thumblist.ThumbSpacing
import com.talsalia.core.lnf.ScrollBarSkin
import com.talsalia.core.watermark.NameSource

class NameThumbList(private val source: NameSource, model: ThumbModel<String>) : ThumbList<String>(model) {
    
    init {
        setListLayout(ThumbSpacing(this, 1.0f, 15 / 2))
        setListUI(NameRenderer())
        setOpaque(false)
        setHoverEnabled(true)
        setSelectionEnabled(true)
        scrollBar.setUI(ScrollBarSkin())
    }

    fun refreshItems() {
        val stateCode = Slider.getStateCode()
        val items = source.items
        var index = 0
        for (item in items) {
            getModel().insert(index++, item)
            if (stateCode == 0) {
                return
            }
        }
        // Drop entries left over beyond the current item count
        if (index < model.size()) {
            // Removes from the end downward: if the model holds 5 entries and index is 3, entries
            // 4 and 3 are removed and the break stops the loop at index.
            for (i in model.size() - 1 downTo index) {
                model.removeAt(i)
                if (i == index) break
                if (stateCode == 0) return
            }
        }
        doLayout()
        repaint()
    }
}
