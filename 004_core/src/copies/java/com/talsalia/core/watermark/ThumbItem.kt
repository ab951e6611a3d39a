package com.talsalia.core.watermark

import com.talsalia.core.controls.thumblist.IndexedItem
import java.util.Comparator

/**
 * An `(index, value)` pair used as a thumb-list entry. [indexComparator]
 * orders pairs by integer index.
 */
class ThumbItem(
    override val index: Int,
    override val value: String,
) : IndexedItem<String> {

    override fun toString(): String = "{$index:$value}"

    companion object {
        /** Comparator that orders pairs by integer index. */
        val indexComparator: Comparator<ThumbItem> = Comparator.comparing<ThumbItem, Int>(IndexSelector)
    }
}
