/*
 * Builds watermark files in an older serialized layout and checks that Flags.load turns them into
 * current items. oldFile serializes proxy objects with Java serialization. rename then rewrites
 * their class names in the bytes, from the proxy package to the items package, so the stream names
 * item classes but holds the proxies' fields. The tests compare the loaded item with the values
 * set on the proxy, including values that loading changes.
 */
package com.talsalia.core.watermark

import com.talsalia.core.watermark.items.TextWatermarkItem
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Color
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

/** Watermark files of older versions, whose item classes are now read through the proxies. */
class LegacyFileTest {

    /** A watermark file of the old layout holding [items], written under the old class names. */
    private fun oldFile(items: List<Any>, proxyPackage: String): ByteArray {
        // These four values, in this order, make up the old layout that load is given: an int 1,
        // the item list, an int 0 and null.
        val out = ByteArrayOutputStream()
        ObjectOutputStream(out).use { stream ->
            stream.writeInt(1)
            stream.writeObject(ArrayList(items))
            stream.writeInt(0)
            stream.writeObject(null)
        }
        val bytes = out.toByteArray()
        val itemsPackage = "com.talsalia.core.watermark.items."
        // Two passes, because Java serialization writes class names with dots in class descriptors
        // and with slashes in field type signatures such as "Lcom/...;".
        return rename(rename(bytes, proxyPackage, itemsPackage), proxyPackage.replace('.', '/'), itemsPackage.replace('.', '/'))
    }

    /** Replaces the modified-UTF strings of the stream that start with [from] (length prefix included). */
    private fun rename(data: ByteArray, from: String, to: String): ByteArray {
        val pattern = from.toByteArray()
        val out = ByteArrayOutputStream()
        var i = 0
        while (i < data.size) {
            // Looks for the next match at least two bytes past i, so a length field fits before
            // it. When no match is left, the rest is copied unchanged.
            val start = (2 until data.size - pattern.size).firstOrNull { it >= i + 2 && matches(data, it, pattern) }
            if (start == null) {
                out.write(data, i, data.size - i)
                break
            }
            // the name may follow one or two characters ("Lcom/...;", "[Lcom...;") after the length
            val prefix = (0..2).first { p ->
                val at = start - 2 - p
                // Modified UTF strings carry a big-endian unsigned 16-bit length. Each byte is
                // masked to 0..255 so the sign does not spread.
                val length = (data[at].toInt() and 0xff) shl 8 or (data[at + 1].toInt() and 0xff)
                // p is taken when the length fits a string holding the pattern after p leading
                // characters and at most 99 bytes more. first throws if no p in 0..2 fits. For
                // "Lcom/...;" this is p = 1.
                length >= pattern.size + p && length < pattern.size + p + 100
            }
            val lengthAt = start - 2 - prefix
            val length = (data[lengthAt].toInt() and 0xff) shl 8 or (data[lengthAt + 1].toInt() and 0xff)
            // Copies the untouched bytes up to the length field.
            out.write(data, i, lengthAt - i)
            // The name shrinks by the difference of the two packages.
            // "com.talsalia.core.watermark.proxies." has 36 bytes and the items package has 34, so
            // a length of 60 becomes 58. With ".v64." added the pattern has 40 bytes, and each
            // name shrinks by 6.
            val newLength = length - pattern.size + to.length
            out.write(newLength shr 8)
            out.write(newLength and 0xff)
            // The 0 to 2 leading characters, such as "L" or "[L", are copied unchanged after the
            // new length.
            out.write(data, lengthAt + 2, prefix)
            out.write(to.toByteArray())
            // Scanning resumes after the pattern. The rest of the class name is copied with the
            // next stretch.
            i = start + pattern.size
        }
        return out.toByteArray()
    }

    private fun matches(data: ByteArray, at: Int, pattern: ByteArray) = pattern.indices.all { data[at + it] == pattern[it] }

    private fun load(data: ByteArray): Flags = Flags().also { it.load(ByteArrayInputStream(data)) }

    @Test
    fun itemsOfTheOlderFormatAreConverted() {
        val proxy = com.talsalia.core.watermark.proxies.TextWatermarkItem()
        proxy.text = "Old"
        proxy.color = Color.GREEN
        proxy.horizontalAlignment = 2
        proxy.lineHeight = 1f
        proxy.anchor = Anchor.SOUTH
        proxy.x = 12.0
        // Loading does not keep every value as set: scale -3.0 is expected back as 1.0. tile true
        // with tileSpan 0.25 is expected as TileMode.straight with spacing 0.25.
        proxy.scale = -3.0
        proxy.opacity = 128
        proxy.tile = true
        proxy.tileSpan = 0.25
        // The package string keeps its trailing dot, so only the package part of each class name
        // is swapped.
        val item = load(oldFile(listOf(proxy), "com.talsalia.core.watermark.proxies.")).currentItems().single()
        item as TextWatermarkItem
        assertEquals("Old", item.getText())
        assertEquals(Color.GREEN, item.getColor())
        assertEquals(Anchor.SOUTH, item.anchor)
        assertEquals(12.0, item.x)
        assertEquals(1.0, item.scale)
        assertEquals(128, item.opacity)
        assertEquals(com.talsalia.core.watermark.items.TileMode.straight, item.tileMode)
        assertEquals(0.25, item.tileSpacing)
    }

    @Test
    fun itemsOfTheOldestFormatAreConverted() {
        val proxy = com.talsalia.core.watermark.proxies.v64.TextWatermarkItem()
        proxy.text = "Oldest"
        proxy.color = Color.RED
        proxy.horizontalAlignment = 4
        proxy.lineHeight = 1.5f
        proxy.anchor = Anchor.NORTH
        proxy.scale = 2.0
        proxy.opacity = 255
        proxy.tileSpan = 0.5
        val group = com.talsalia.core.watermark.proxies.v64.GroupedWatermarkItem()
        // In the oldest layout the text sits inside a group. After loading, the group must hold it
        // as a current TextWatermarkItem that keeps scale 2.0, with anchor NORTH read back as
        // NORTHWEST.
        group.items = arrayOf(proxy)
        group.scale = 1.0
        group.anchor = Anchor.CENTER
        group.opacity = 255
        group.tileSpan = 0.5
        val item = load(oldFile(listOf(group), "com.talsalia.core.watermark.proxies.v64.")).currentItems().single()
        assertTrue(item is com.talsalia.core.watermark.items.GroupedWatermarkItem)
        val child = (item as com.talsalia.core.watermark.items.GroupedWatermarkItem).getItems().single() as TextWatermarkItem
        assertEquals("Oldest", child.getText())
        assertEquals(2.0, child.scale)
        assertEquals(Anchor.NORTHWEST, child.anchor)
    }
}
