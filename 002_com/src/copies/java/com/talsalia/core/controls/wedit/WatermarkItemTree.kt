package com.talsalia.core.controls.wedit

import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem

/**
 * Helpers for structure of grouped watermark items.
 */
object WatermarkItemTree {

    /**
     * Checks whether item is present in top-level list, or nested inside grouped item.
     */
    fun contains(list: List<WatermarkItem>, item: WatermarkItem): Boolean {
        var i: Int = 0
        while (i < list.size) {
            val obj: WatermarkItem = list[i]
            if ((obj === item)) {
                return true
            }
            if (obj is GroupedWatermarkItem) {
                val probe: WatermarkItem? = obj
                        .getItems().find { e -> ((e === item)) }
                if ((probe != null)) {
                    return true
                }
            }
            i++
        }
        return false
    }

    /**
     * Returns the item of the top-level list, or of a grouped item in it, that equals the searched item.
     */
    fun findOwner(list: List<WatermarkItem>, item: WatermarkItem): WatermarkItem? {
        var i: Int = 0
        while (i < list.size) {
            val obj = list[i]
            if ((obj == item)) {
                return obj
            }
            if ((obj is GroupedWatermarkItem)) {
                val test: WatermarkItem? = obj
                        .getItems().find { e -> ((e == item)) }
                if ((test != null)) {
                    return test
                }
            }
            i++
        }
        return null
    }
}
