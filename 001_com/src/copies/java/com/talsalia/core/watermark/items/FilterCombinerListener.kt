/*
 * Combines the selections of two preset lists into one filter for a watermark item, and does so
 * only when applyCombinedFilter is called.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.FilterPresetList
import com.talsalia.core.controls.thumblist.ThumbListListener

class FilterCombinerListener internal constructor(
    private val firstControl: FilterPresetList,
    private val secondControl: FilterPresetList,
    private val item: WatermarkItem
) : ThumbListListener<WatermarkPainter> {
    override fun onFilterChanged(filter: WatermarkPainter?) {}

    override fun applyCombinedFilter() {
        val first = firstControl.model.selectedValue() as WatermarkPainter?
        val second = secondControl.model.selectedValue() as WatermarkPainter?

        //combine two filters into one
        val finalValue = when {
            // If either selection is null, the first selection is used as it is, and it may itself
            // be null. Otherwise the two are wrapped in a MultiFilter, first then second.
            first == null || second == null -> first
            else -> MultiFilter(arrayOf(first, second))
        }
        item.applyFilter(finalValue)
    }

}
