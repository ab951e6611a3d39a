/*
 * Maps filter objects from the v64 proxy package onto the same-named wrapper classes of this
 * package through one type-checking method. A null filter passes through as null, each recognised
 * proxy type gets its wrapper, and any other type is rejected with an IllegalArgumentException.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.watermark.proxies.v64.Filter

class FilterAdapterFactory private constructor() {

    companion object {
        /**
         * Put in front of the rejected filter's string form in the exception message.
         */
        private val unsupportedFilterPrefix = ""
    }

    /**
     * The type checks run in the order written, so if one proxy type extended another, the first
     * matching branch would pick the wrapper.
     */
    fun wrap(filter: Filter?): ItemFilter? {
        if (filter == null) {
            return null
        }
        if (filter is com.talsalia.core.watermark.proxies.v64.BackgroundFilter) {
            return com.talsalia.core.watermark.items.BackgroundFilter(filter)
        } else if (filter is com.talsalia.core.watermark.proxies.v64.DropShadowFilter) {
            val shadowFilter = filter as com.talsalia.core.watermark.proxies.v64.DropShadowFilter
            return com.talsalia.core.watermark.items.DropShadowFilter(shadowFilter)
        } else if (filter is com.talsalia.core.watermark.proxies.v64.GlassFilter) {
            return com.talsalia.core.watermark.items.GlassFilter(filter as com.talsalia.core.watermark.proxies.v64.GlassFilter)
        } else if (filter is com.talsalia.core.watermark.proxies.v64.MultiFilter) {
            return com.talsalia.core.watermark.items.MultiFilter(filter as com.talsalia.core.watermark.proxies.v64.MultiFilter)
        } else if (filter is com.talsalia.core.watermark.proxies.v64.GradientFilter) {
            return com.talsalia.core.watermark.items.GradientFilter(filter as com.talsalia.core.watermark.proxies.v64.GradientFilter)
        } else if (filter is com.talsalia.core.watermark.proxies.v64.WarpFilter) {
            return com.talsalia.core.watermark.items.WarpFilter(filter as com.talsalia.core.watermark.proxies.v64.WarpFilter)
        } else {
            throw IllegalArgumentException(unsupportedFilterPrefix + filter)
        }
    }

}
