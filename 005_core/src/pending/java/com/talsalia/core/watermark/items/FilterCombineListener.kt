package com.talsalia.core.watermark.items

import com.talsalia.core.controls.PresetThumbList
import com.talsalia.core.controls.thumblist.SelectionListener

class FilterCombineListener internal constructor(
    private val filterList: PresetThumbList,
    private val differentFilterList: PresetThumbList,
    private val item: WatermarkItem
) : SelectionListener<ItemRenderer> {
    override fun onChanged(newValue: ItemRenderer?) {
    }

    override fun updateFilter() {
        val filter: ItemRenderer? = filterList.getModel().getSelected() as ItemRenderer?
        val differentFilter: ItemRenderer? = differentFilterList.getModel().getSelected() as ItemRenderer?
        var renderFilter = filter
        if (differentFilter != null && filter != null) {
            renderFilter = MultiFilter(arrayOf<ItemRenderer>(filter, differentFilter))
        }
        item.setFilter(renderFilter)
    }
}
