/*
 * Looks for a target item in a list and in the direct children of any grouped items in it, without
 * descending into deeper groups.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem

object WatermarkItemSearch {

    /**
     * Matches by identity (===), so an equal but distinct instance does not count.
     */
    fun containsItem(items: List<WatermarkItem>, target: WatermarkItem): Boolean {
        for (item in items) {
            if (item === target) return true
            if (item is GroupedWatermarkItem) {
                if (item.getItems().any { it === target }) return true
            }
        }
        return false
    }

    /**
     * Matches by equals and returns the element found in the list, which may be a different
     * instance from target.
     */
    fun findMatchingItem(items: List<WatermarkItem>, target: WatermarkItem): WatermarkItem? {
        for (item in items) {
            if (item == target) {
                return item
            }
            if (item is GroupedWatermarkItem) {
                val grouped = item.getItems().find { it == target }
                if (grouped != null) {
                    return grouped
                }
            }
        }
        return null
    }
}
