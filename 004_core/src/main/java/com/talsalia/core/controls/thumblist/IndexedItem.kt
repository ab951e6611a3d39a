package com.talsalia.core.controls.thumblist

/**
 * An indexed item.
 */
interface IndexedItem<T> {
    /** Returns the index of this item. */
    fun getIndex(): Int

    /** Returns the item. */
    fun getItem(): T
}
