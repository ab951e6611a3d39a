package com.talsalia.core.controls.thumblist

/** Hears the changes of a [ThumbModel]. */
interface ModelListener {
    /** All items were removed. */
    fun onModelReset()

    /** Items were added. */
    fun onModelChanged()

    /** The thumbnail or the highlight of the item at [i] changed. */
    fun onItemChanged(i: Int)

    /** Another item, or none, is selected now. */
    fun onThumbnailsReloaded()
}
