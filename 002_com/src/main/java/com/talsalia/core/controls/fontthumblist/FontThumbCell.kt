/*
 * Font thumbnail cell that reports whether its font can draw the host's current sample text, and
 * caches that answer until the sample text changes.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.Thumb

class FontThumbCell(private val host: ModelListener, descriptor: FontDescriptor) : Thumb<FontDescriptor>(host, descriptor) {
    private var matched = false
    private var query = ""

    val canShowText: Boolean
        get() {
            val nextQuery = host.sampleText
            // An empty sample always counts as displayable and leaves the cached answer untouched.
            if (nextQuery.isEmpty()) return true
            // recompute only when the query has changed
            if (query != nextQuery) {
                matched = FontCatalog.canDisplay(getItem().getFont(), nextQuery)
                query = nextQuery
                return matched
            }
            return matched
        }
}
