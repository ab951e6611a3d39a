package com.talsalia.core.watermark.items

import com.talsalia.core.controls.FilterPresetList
import com.talsalia.core.controls.DropdownButton
import com.talsalia.core.controls.thumblist.ThumbListListener

import javax.swing.JButton
import javax.swing.JLabel

/**
 * Listens for selection of effect in Filters panel and sets corresponding filter for the item.
 */
internal class FilterSelectionListener(
    private val filterList: FilterPresetList,
    private val selectedList: FilterPresetList,
    private val item: WatermarkItem,
    private val label: JLabel,
    private val button: JButton,
    private val panel: DropdownButton<*, *>,
) : ThumbListListener<WatermarkPainter> {
    override fun onItemChanged(t: WatermarkPainter?) {}

    override fun applyFilter() {
        val filter = filterList.model.selectedItem() as WatermarkPainter?
        if (filter != null) {
            // The second list shows the category opposite to the chosen filter's
            val category = if (filter.getSizeMode() == 0) 1 else 0
            if (selectedList.model.itemCount() != 0) {
                // Check if selected list first item is from the same category
                val first: WatermarkPainter = selectedList.model.itemAt(1)!!
                if (first.getSizeMode() != category) {
                    // Selected list items are from the opposite category
                    selectedList.showCategory(category)
                    selectedList.model.select(null)
                }
            } else {
                // Selected list is empty
                selectedList.showCategory(category)
                selectedList.model.select(null)
            }
            // Set the item's painter
            val selected = selectedList.model.selectedItem() as WatermarkPainter?
            item.setPainter(if (selected != null) MultiFilter(filter, selected) else filter)
            label.isVisible = true
            button.isVisible = true
            panel.isVisible = true
        } else {
            item.setPainter(null)
            label.isVisible = false
            button.isVisible = false
            panel.isVisible = false
        }
    }
}
