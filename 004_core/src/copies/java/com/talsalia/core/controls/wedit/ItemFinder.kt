/*
 * Looks up a watermark item in a list by scanning each entry and, for grouped entries, their
 * direct children only, one level deep. The two public entry points just delegate to the private
 * helpers.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem

object ItemFinder {
    /**
     * Matches by reference identity, so an item that is equal but a distinct object is not found.
     */
    private fun searchContains(list: List<WatermarkItem>, item: WatermarkItem): Boolean = list.any { candidate ->
        candidate === item || (candidate is GroupedWatermarkItem && candidate.items.any { it === item })
    }

    /**
     * Matches with equals rather than identity and returns the matching element itself, whether it
     * sits in the list or inside a group; it returns null when nothing matches.
     */
    private fun findTopLevelItem(list: List<WatermarkItem>, item: WatermarkItem): WatermarkItem? {
        for (current in list) {
            if (current == item) {
                return current
            }
            if (current is GroupedWatermarkItem) {
                val child = current.items.firstOrNull { it == item }
                if (child != null) {
                    return child
                }
            }
        }
        return null
    }

    @JvmStatic
    fun containsItem(list: List<WatermarkItem>, item: WatermarkItem): Boolean {
        return searchContains(list, item)
    }

    @JvmStatic
    fun topLevelItemOf(items: List<WatermarkItem>, item: WatermarkItem): WatermarkItem? {
        return findTopLevelItem(items, item)
    }
}
