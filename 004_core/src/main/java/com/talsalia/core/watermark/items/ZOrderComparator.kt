/*
 * Orders items by their kind value; both arguments must be BaseWatermarkItem instances or the cast
 * fails.
 */
package com.talsalia.core.watermark.items

import java.util.Comparator

internal class ZOrderComparator<T> : Comparator<T> {

    override fun compare(item1: T, item2: T): Int {
        return compareValues((item1 as BaseWatermarkItem).kind, (item2 as BaseWatermarkItem).kind)
    }
}
