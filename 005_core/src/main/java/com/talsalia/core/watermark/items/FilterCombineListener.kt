/*
 * On each change, sets the item's filter from the two preset lists' selections. When both lists
 * have a selection, they are wrapped in a MultiFilter.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.PresetThumbList
import com.talsalia.core.controls.thumblist.SelectionListener

class FilterCombineListener internal constructor(
    private val filterList: PresetThumbList,
    private val differentFilterList: PresetThumbList,
    private val item: WatermarkItem
) : SelectionListener<BaseWatermarkItem?> {
    /**
     * Selection alone changes nothing; the filter is rebuilt only in onChanged.
     */
    override fun onSelected(item: BaseWatermarkItem?) {
    }

    override fun onChanged() {
        val filter: BaseWatermarkItem? = filterList.model.selectedItem
        val differentFilter: BaseWatermarkItem? = differentFilterList.model.selectedItem
        var renderFilter = filter
        // If only the second list has a selection, renderFilter stays the first list's null.
        if (differentFilter != null && filter != null) {
            renderFilter = MultiFilter(arrayOf<BaseWatermarkItem>(filter, differentFilter))
        }
        item.setFilter(renderFilter)
    }
}
