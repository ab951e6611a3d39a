/*
 * Gives callers one place to get the ItemGroup.comparator() ordering for groups.
 */
package com.talsalia.core.watermark

import java.util.Comparator

object WatermarkComparators {
    fun getComparator(): Comparator<ItemGroup> = ItemGroup.comparator()
}
