/*
 * Maps a proxy-layer `Filter` to the matching `WatermarkEffect` wrapper in this package, handing
 * the wrapper the same filter instance. The type checks run in order and the first match decides.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.watermark.proxies.v64.Filter

/**
 * Helps to select correct [WatermarkEffect] for provided `filter`.
 */
object FilterAdapters {
    private val unsupportedMessage = ""

    fun adapt(filter: Filter?): WatermarkEffect? {
        // A missing filter means no effect, so null passes straight through rather than throwing.
        if (filter == null) {
            return null
        }
        // Fully qualified names are required because the proxy and item classes share simple
        // names, such as `BackgroundFilter`.
        if (filter is com.talsalia.core.watermark.proxies.v64.BackgroundFilter) {
            return com.talsalia.core.watermark.items.BackgroundFilter(filter)
        }
        if (filter is com.talsalia.core.watermark.proxies.v64.DropShadowFilter) {
            return com.talsalia.core.watermark.items.DropShadowFilter(filter)
        }
        if (filter is com.talsalia.core.watermark.proxies.v64.GlassFilter) {
            return com.talsalia.core.watermark.items.GlassFilter(filter)
        }
        if (filter is com.talsalia.core.watermark.proxies.v64.MultiFilter) {
            return com.talsalia.core.watermark.items.MultiFilter(filter)
        }
        if (filter is com.talsalia.core.watermark.proxies.v64.GradientFilter) {
            return com.talsalia.core.watermark.items.GradientFilter(filter)
        }
        if (filter is com.talsalia.core.watermark.proxies.v64.WarpFilter) {
            return com.talsalia.core.watermark.items.WarpFilter(filter)
        }
        // Any other filter type is rejected, and the filter's string form is appended to the
        // exception message.
        throw IllegalArgumentException(unsupportedMessage + filter)
    }
}
