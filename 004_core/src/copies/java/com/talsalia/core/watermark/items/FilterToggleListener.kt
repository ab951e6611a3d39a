/*
 * Reacts to a selection in the first list by reloading the second list with the opposite filter
 * kind when needed. It then sets the item's filter and shows or hides the label, button and panel
 * together.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.FilterThumbList
import com.talsalia.core.controls.ToolbarControl
import com.talsalia.core.controls.thumblist.ListListener
import javax.swing.JButton
import javax.swing.JLabel

/**
 * Listener that keeps the second `FilterThumbList` matching the kind of the first list's selection,
 * sets the combined filter on the [WatermarkItem] and shows or hides the related controls.
 */
class FilterToggleListener internal constructor(
    private val firstList: FilterThumbList,
    private val secondList: FilterThumbList,
    private val item: WatermarkItem,
    private val label: JLabel,
    private val button: JButton,
    private val panel: ToolbarControl<*, *>
) : ListListener<BaseHorizontalFilter?> {
    override fun onItemChanged(item: BaseHorizontalFilter?) {}

    override fun applySelection() {
        var h1 = firstList.model.selectedItem
        if (h1 != null) {
            // Kind 0 pairs with kind 1, and any other kind pairs with kind 0.
            val state = if (h1.kind == 0) 1 else 0
            if (secondList.model.selectedCount == 0) {
                secondList.loadFilters(state)
                secondList.model.selectedItem = null
            } else {
                // Checks the kind at index 1 of the second list's model, and reloads and clears
                // its selection only if that kind differs.
                val h2 = secondList.model.itemAt(1) as BaseHorizontalFilter
                if (h2.kind != state) {
                    secondList.loadFilters(state)
                    secondList.model.selectedItem = null
                }
            }
            val h2 = secondList.model.selectedItem
            h1 = if (h2 != null) MultiFilter(arrayOf(h1, h2)) else h1
            item.filter = h1
            label.isVisible = true
            button.isVisible = true
            panel.isVisible = true
            return
        }
        // With no first selection the filter is cleared and all three controls are hidden.
        item.filter = null
        label.isVisible = false
        button.isVisible = false
        panel.isVisible = false
    }
}
