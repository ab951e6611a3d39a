/*
 * Sets the watermark item's filter from the selections of two thumbnail lists each time
 * applyFilter runs, with no type rule between the two lists.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.FilterPresetThumbList
import com.talsalia.core.controls.thumblist.ListListener

class FilterSelectionListener(
    private val primaryList: FilterPresetThumbList,
    private val secondaryList: FilterPresetThumbList,
    private val watermarkItem: WatermarkItem
) : ListListener<ItemValue> {

    override fun onValueChanged(value: ItemValue?) {
    }

    override fun applyFilter() {
        var combined = primaryList.model.selectedValue() as ItemValue?

        val secondFilter = secondaryList.model.selectedValue() as ItemValue?
        if (secondFilter != null && combined != null) {
            combined = MultiFilter(arrayOf(combined, secondFilter))
        }

        watermarkItem.setFilter(combined)
    }
}
