package com.talsalia.core.watermark

import com.talsalia.core.controls.thumblist.ThumbListItem

class IndexedString(private val index: Int, private val value: String) : ThumbListItem<String> {
        override fun toString(): String {
            return "{$index:$value}"
        }

        override fun getValue(): String {
            return value
        }

        override fun getIndex(): Int {
            return index
        }

        companion object {
            // Orders items by their index
            @JvmStatic
            val indexComparator: Comparator<IndexedString> = Comparator.comparing { item: IndexedString -> item.index }
        }
    }
