package com.talsalia.core.watermark

import com.talsalia.core.watermark.items.WatermarkItem
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.io.ObjectStreamClass

/**
 * Reads watermark files, also those written by older versions of the program: their item and filter
 * classes (told apart by serialVersionUID) are read as the classes in `proxies` ([v64] false) or in
 * `proxies.v64` (the oldest format, [v64] true), which [toItem] then converts.
 */
class LegacyObjectInputStream(data: ByteArray, private val v64: Boolean) :
    ObjectInputStream(ByteArrayInputStream(data)) {

    override fun readClassDescriptor(): ObjectStreamClass {
        val descriptor = super.readClassDescriptor()
        val name = descriptor.name
        if (name.startsWith(ARRAY_PREFIX)) {
            // arrays of old items (a group's children): arrays of the proxies
            val element = name.removePrefix(ARRAY_PREFIX).removeSuffix(";")
            val proxy = proxyClass(element, ITEM_UIDS[element.removePrefix(ITEMS_PACKAGE)] ?: 0L) ?: return descriptor
            return ObjectStreamClass.lookup(java.lang.reflect.Array.newInstance(Class.forName(proxy), 0).javaClass)
        }
        val proxy = proxyClass(name, descriptor.serialVersionUID) ?: return descriptor
        return ObjectStreamClass.lookup(Class.forName(proxy))
    }

    private fun proxyClass(name: String, uid: Long): String? {
        val simple = name.removePrefix(ITEMS_PACKAGE)
        if (simple == name) return null
        val proxies = if (v64) V64_PACKAGE else PROXY_PACKAGE
        ITEM_UIDS[simple]?.let { return if (it == uid) proxies + simple else null }
        if (simple.startsWith(STRATEGY_PREFIX)) {
            // the anchor strategies of old items: nested classes of proxies.WatermarkItem, top-level ones in v64
            return proxies + simple
        }
        if (v64) {
            V64_FILTER_UIDS[simple]?.let { if (it == uid) return V64_PACKAGE + simple + FILTER_SUFFIX }
            if (simple == "Filter") return V64_PACKAGE + simple
        }
        return null
    }

    companion object {
        private const val ITEMS_PACKAGE = "com.talsalia.core.watermark.items."
        private const val PROXY_PACKAGE = "com.talsalia.core.watermark.proxies."
        private const val V64_PACKAGE = "com.talsalia.core.watermark.proxies.v64."
        private const val STRATEGY_PREFIX = "WatermarkItem$"
        private const val FILTER_SUFFIX = "Externalizable"
        private const val ARRAY_PREFIX = "[L"

        /** serialVersionUIDs of the items of the older formats (the same in both). */
        private val ITEM_UIDS = mapOf(
            "WatermarkItem" to 1111557785406338368L,
            "TextWatermarkItem" to 9049688353779416969L,
            "ImageWatermarkItem" to 6150908574148219038L,
            "AwesomeIconWatermarkItem" to 6160901243548219038L,
            "GroupedWatermarkItem" to -3128948792127611374L
        )

        /** serialVersionUIDs of the filters of the oldest format. */
        private val V64_FILTER_UIDS = mapOf(
            "BackgroundFilter" to -4148386024779360328L,
            "DropShadowFilter" to 7080362934979389169L,
            "GlassFilter" to -6701367777193078531L,
            "GradientFilter" to 8408608124105503587L,
            "MultiFilter" to 4559775793074796426L,
            "WarpFilter" to -3183253229089833465L
        )

        /** An item read from a file: converted when it is of an older format. */
        @JvmStatic
        fun toItem(value: Any?): WatermarkItem = when (value) {
            is WatermarkItem -> value
            is com.talsalia.core.watermark.proxies.WatermarkItem -> WatermarkItem.fromProxy(value)
            is com.talsalia.core.watermark.proxies.v64.WatermarkItem -> WatermarkItem.fromV64Proxy(value)
            else -> throw java.io.InvalidObjectException("not a watermark item: $value")
        }
    }
}
