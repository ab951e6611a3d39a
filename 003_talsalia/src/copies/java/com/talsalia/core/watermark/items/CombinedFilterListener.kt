/*
 * Keeps a watermark item's filter in step with two filter controls by rereading both selections on
 * every change.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.FilterControl
import com.talsalia.core.controls.thumblist.SelectionListener

class CombinedFilterListener(
    private val primary: FilterControl,
    private val secondary: FilterControl,
    private val item: WatermarkItem,
) : SelectionListener<FilterOption> {
    override fun onValueChanged(value: FilterOption?) {}

    override fun onSelectionChanged() {
        val first = primary.model().selectedValue()
        val second = secondary.model().selectedValue()
        // A lone secondary selection is ignored; without a primary the item gets null.
        item.setFilter(if (second != null && first != null) MultiFilter(arrayOf(first, second)) else first)
    }
}
