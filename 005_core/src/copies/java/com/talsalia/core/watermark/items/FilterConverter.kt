/*
 * Turns a v64 proxy filter description into the matching item renderer, built from that proxy. The
 * proxy is tested against one class after another, and the first match decides the renderer.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.watermark.proxies.v64.Filter

object FilterConverter {

    /** Encoded prefix of the error message for unsupported proxies. */
    private val messagePrefix: String = run {
        val chars = "".toCharArray()
        val keys = intArrayOf(43, 66, 21, 70, 59, 24, 67)
        for (index in chars.indices) {
            chars[index] = (chars[index].code xor (60 xor keys[index % 7])).toChar()
        }
        String(chars).intern()
    }

    /**
     * Null input gives null rather than an error.
     */
    fun convertFilter(proxy: Filter?): ItemRenderer? {
        if (proxy == null) {
            return null
        }
        // Proxy classes are written out in full because renderer classes with the same simple
        // names live in this package.
        if (proxy is com.talsalia.core.watermark.proxies.v64.BackgroundFilter) {
            return BackgroundFilter(proxy)
        }
        if (proxy is com.talsalia.core.watermark.proxies.v64.DropShadowFilter) {
            return DropShadowFilter(proxy)
        }
        if (proxy is com.talsalia.core.watermark.proxies.v64.GlassFilter) {
            return GlassFilter(proxy)
        }
        if (proxy is com.talsalia.core.watermark.proxies.v64.MultiFilter) {
            return MultiFilter(proxy)
        }
        if (proxy is com.talsalia.core.watermark.proxies.v64.GradientFilter) {
            return GradientFilter(proxy)
        }
        if (proxy is com.talsalia.core.watermark.proxies.v64.WarpFilter) {
            return WarpFilter(proxy)
        }
        // Any proxy type not tested above fails with an IllegalArgumentException. Its message is
        // the prefix followed by the proxy's string form.
        throw IllegalArgumentException(messagePrefix + proxy)
    }
}
