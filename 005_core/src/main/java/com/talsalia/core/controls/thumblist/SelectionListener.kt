package com.talsalia.core.controls.thumblist

/** Hears the clicks and the selection of a [ThumbList]. */
interface SelectionListener<T> {
    /** The user clicked [item]. */
    fun onSelected(item: T)

    /** Another item, or none, is selected now. */
    fun onChanged()
}
