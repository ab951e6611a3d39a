package com.talsalia.core.controls.thumblist

/**
 * Calculates the number of pages needed given the item count and items per page.
 */
fun pageCount(count: Int, perPage: Int): Int {
    if (perPage <= 0) return 0
    var n = count / perPage
    if (count % perPage > 0) n++
    return n
}
