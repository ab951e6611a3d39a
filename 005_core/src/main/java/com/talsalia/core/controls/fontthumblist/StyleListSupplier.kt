/*
 * Serves as the lazy initializer of FontDescriptor.visibleStyles, so it runs at most once per
 * descriptor. Non-system families get their own styles; system families get one style whose name
 * is decoded once per class.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.fontthumblist.FontDescriptor.FontStyle

/**
 * Style-list supplier that caps displayed styles at 6 and sorts them via
 * [FontStyleComparator]. System fonts get a single default style.
 */
internal class StyleListSupplier(private val descriptor: FontDescriptor) : () -> List<FontStyle> {

    override fun invoke(): List<FontStyle> {
        if (!descriptor.isSystem) {
            // For SystemFontDescriptor this is its backing list, so the sorting and trimming below
            // change the descriptor's own styles.
            val styles: MutableList<FontStyle> = descriptor.getStyles()
            if (styles.size > 1) {
                if (styles.size > 1) {
                    styles.sortWith(FontStyleComparator())
                }
                // Trimming from the end keeps the six that sort first; for example, nine sorted
                // styles lose the last three.
                while (styles.size > 6) {
                    styles.removeAt(styles.size - 1)
                }
            }
            return styles
        } else {
            // The single style is an inner FontStyle of this descriptor; its displayOrder depends
            // on whether its name is in the common list.
            return listOf(descriptor.FontStyle(defaultStyleName))
        }
    }

    companion object {
        private val defaultStyleName: String = decodeStyleName("")

        // XOR scrambling of the literal, keyed by position
        private fun decodeStyleName(encoded: String): String {
            val chars = encoded.toCharArray()
            for (i in chars.indices) {
                val mask = when (i % 7) {
                    0 -> 105
                    1 -> 70
                    2 -> 12
                    3 -> 76
                    4 -> 34
                    5 -> 95
                    else -> 100
                }
                // Each character is XORed with 30 combined with a mask chosen by its index mod 7,
                // and the result is interned.
                chars[i] = (chars[i].code xor (30 xor mask)).toChar()
            }
            return String(chars).intern()
        }
    }
}
