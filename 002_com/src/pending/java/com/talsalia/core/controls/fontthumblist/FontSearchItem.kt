package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.ThumbExecutor
import com.talsalia.core.controls.thumblist.ThumbItem

class FontSearchItem(private val host: FontSearchBox, descriptor: FontDescriptor) : ThumbItem<FontDescriptor>(host as ThumbExecutor, descriptor) {
    private var matched = false
    private var query = ""

    val matchesQuery: Boolean
        get() {
            val nextQuery = host.queryText()
            if (nextQuery.isEmpty()) return true
            // recompute only when the query is neither unchanged nor a prefix of the previous one
            if (query != nextQuery && !query.startsWith(nextQuery)) {
                matched = FontRepository.canDisplay(item().baseFont(), nextQuery)
                query = nextQuery
                return matched
            }
            return matched
        }
}
