/*
 * Wraps each proxy filter in the watermark item built from it, and returns null for a null filter.
 * The checks run in order and the first matching type wins. Any other type raises
 * IllegalArgumentException, whose message joins unsupportedPrefix with the filter.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.watermark.proxies.v64.Filter

object FilterItemFactory {
    private const val unsupportedPrefix = ""
    fun toItem(filter: Filter?): BaseWatermarkItem? {
        if (filter == null) return null
        if (filter is com.talsalia.core.watermark.proxies.v64.BackgroundFilter) return BackgroundFilter(filter)
        if (filter is com.talsalia.core.watermark.proxies.v64.DropShadowFilter) return DropShadowFilter(filter)
        if (filter is com.talsalia.core.watermark.proxies.v64.GlassFilter) return GlassFilter(filter)
        if (filter is com.talsalia.core.watermark.proxies.v64.MultiFilter) return MultiFilter(filter)
        if (filter is com.talsalia.core.watermark.proxies.v64.GradientFilter) return GradientFilter(filter)
        if (filter is com.talsalia.core.watermark.proxies.v64.WarpFilter) return WarpFilter(filter)
        throw IllegalArgumentException(unsupportedPrefix + filter)
    }
}
