/*
 * Pairs a string with its integer index for indexed item lists; toString gives a form such as
 * "{3:abc}", and the shared comparator sorts ascending by index.
 */
package com.talsalia.core.watermark

import com.talsalia.core.controls.thumblist.IndexedItem

class IndexedString(private val index: Int, private val value: String) : IndexedItem<String> {
        override fun toString(): String {
            return "{$index:$value}"
        }

        override fun getItem(): String {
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
