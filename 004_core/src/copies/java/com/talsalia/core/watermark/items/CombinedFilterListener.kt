/*
 * Sets the item's filter from the two lists' selections, chaining them in a MultiFilter when both
 * lists have one selected.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.FilterThumbList
import com.talsalia.core.controls.thumblist.ListListener

/**
 * Listener that combines the selections of both `FilterThumbList`
 * into the filter of the [WatermarkItem].
 */
class CombinedFilterListener internal constructor(private val firstList: FilterThumbList, private val secondList: FilterThumbList, private val item: WatermarkItem) :
    ListListener<BaseHorizontalFilter?> {
    override fun onItemChanged(item: BaseHorizontalFilter?) {
    }

    override fun applySelection() {
        val h1 = firstList.model.selectedItem
        val h2 = secondList.model.selectedItem
        // With no first selection the filter becomes null, even if the second list has a
        // selection.
        val h3 = if (h2 != null && h1 != null) MultiFilter(arrayOf<BaseHorizontalFilter>(h1, h2)) else h1
        item.filter = h3
    }

}
