/*
 * Keeps a second filter list and its label, button and panel in step with the first list's
 * selection. On each change it works out the complementary kind for the second list and reloads
 * that list's presets when needed. It then sets the item's filter to the first selection alone, or
 * to both selections in a MultiFilter. Clearing the first selection removes the filter and hides
 * the second list's controls.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.CollapsiblePanel
import com.talsalia.core.controls.PresetThumbList
import com.talsalia.core.controls.thumblist.SelectionListener
import javax.swing.JButton
import javax.swing.JLabel

class FilterToggleListener internal constructor(
    private val filterList: PresetThumbList,
    private val differentFilterList: PresetThumbList,
    private val item: WatermarkItem,
    private val differentFilterLabel: JLabel,
    private val differentFilterButton: JButton,
    private val differentFilterPanel: CollapsiblePanel,
) : SelectionListener<BaseWatermarkItem?> {
    override fun onSelected(item: BaseWatermarkItem?) {
    }

    override fun onChanged() {
        val filter: BaseWatermarkItem? =
            filterList.model.selectedItem
        if (filter != null) {
            // Kind 0 asks for kind 1 in the second list; any other kind asks for 0.
            val valueOfDifferent = if (filter.kind == 0) 1 else 0
            val updateDifferent: Boolean
            // An empty second list is always reloaded; otherwise it is reloaded only when its
            // entry at index 1 has a different kind.
            if (differentFilterList.model.size() != 0) {
                val firstDifferent = differentFilterList.model.get(1).getItem()!!
                updateDifferent = firstDifferent.kind != valueOfDifferent
            } else {
                updateDifferent = true
            }
            if (updateDifferent) {
                differentFilterList.selectPresetsByValue(valueOfDifferent)
                // Reloading also clears the second selection, so right after a kind switch the
                // filter is the first selection alone.
                differentFilterList.model.setSelectedItem(null)
            }
            val differentFilter =
                differentFilterList.model
                    .selectedItem
            var renderFilter: BaseWatermarkItem = filter
            if (differentFilter != null) {
                renderFilter =
                    MultiFilter(
                        arrayOf<BaseWatermarkItem>(
                            filter,
                            differentFilter,
                        ),
                    )
            }
            item.setFilter(renderFilter)
            differentFilterLabel.isVisible = true
            differentFilterButton.isVisible = true
            differentFilterPanel.isVisible = true
        } else {
            // Clear filter and hide other/combined filters
            item.setFilter(null)
            differentFilterLabel.isVisible = false
            differentFilterButton.isVisible = false
            differentFilterPanel.isVisible = false
        }
    }
}
