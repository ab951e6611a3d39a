package com.talsalia.core.controls.thumblist

/** What a [ThumbTaskQueue] asks the list it loads for: which items show and how large their thumbnails are. */
interface RenderCache<T> {
    /** True while [o] lies in the visible range of the list. */
    fun isItemVisible(o: T): Boolean

    /** The edge, in pixels, of the square the thumbnails are made to fit (the larger side of a cell). */
    fun getColumns(): Int
}
