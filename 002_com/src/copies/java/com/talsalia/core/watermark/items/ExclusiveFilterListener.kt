/*
 * Keeps a watermark item's filter in step with two thumbnail lists, where the secondary list may
 * only offer filters of the type opposite to the primary selection. When applyFilter runs, an
 * empty primary selection clears the filter and hides the label, button and visibility control.
 * Otherwise the secondary list is re-filtered and deselected if it holds the wrong type, and the
 * primary filter, combined with any secondary selection, is set on the item and those controls are
 * shown.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.FilterPresetThumbList
import com.talsalia.core.controls.ListSelector
import com.talsalia.core.controls.thumblist.ListListener
import javax.swing.JButton
import javax.swing.JLabel

class ExclusiveFilterListener(
    private val primaryList: FilterPresetThumbList,
    private val secondaryList: FilterPresetThumbList,
    private val watermarkItem: WatermarkItem,
    private val label: JLabel,
    private val button: JButton,
    private val visibilityControl: ListSelector<*, *>
) : ListListener<ItemValue> {

    /**
     * Does nothing; all the work happens in applyFilter.
     */
    override fun onValueChanged(value: ItemValue?) {
    }

    override fun applyFilter() {
        val primaryFilter = primaryList.model.selectedValue() as ItemValue?

        if (primaryFilter == null) {
            watermarkItem.setFilter(null)
            label.setVisible(false)
            button.setVisible(false)
            visibilityControl.setVisible(false)
            return
        }

        // The secondary list offers only filters of the other type.
        val type = if (primaryFilter.filterType() == 0) 1 else 0

        // An empty secondary list, or one holding filters of the wrong type, is re-filtered and
        // its selection cleared so that no stale filter gets combined; a list already showing the
        // right type keeps its selection.
        if (secondaryList.model.itemCount() != 0) {
            val secondaryFilter = secondaryList.model.itemAt(1)!! as ItemValue
            if (secondaryFilter.filterType() != type) {
                secondaryList.filterByType(type)
                secondaryList.model.select(null)
            }
        } else {
            secondaryList.filterByType(type)
            secondaryList.model.select(null)
        }

        // The primary filter comes first in the MultiFilter; without a secondary selection the
        // primary filter is used alone.
        var combined = secondaryList.model.selectedValue() as ItemValue?

        if (combined != null) {
            combined = MultiFilter(arrayOf(primaryFilter, combined))
        } else {
            combined = primaryFilter
        }

        watermarkItem.setFilter(combined)
        label.setVisible(true)
        button.setVisible(true)
        visibilityControl.setVisible(true)
    }
}
