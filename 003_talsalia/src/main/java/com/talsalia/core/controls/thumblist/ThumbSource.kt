package com.talsalia.core.controls.thumblist

/**
 * Interface that provides the count and an item to generate
 * thumbnails for.
 *
 * <p>Type parameter: T specifies concrete item type.</p>
 */
interface ThumbSource<T> {
    /** Gets the number of items in this source. */
    fun getCount(): Int

    /** Gets the item of this source. */
    fun getItem(): T
}
