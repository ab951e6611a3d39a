/*
 * Groups every installed font face by family and builds one descriptor a family, holding a
 * 30-point plain base font and its faces' metadata.
 */
package com.talsalia.core.controls.fontthumblist

import java.awt.Font
import java.awt.GraphicsEnvironment
import java.util.Vector

/** Lists the font families installed in the system, each with its faces. */
internal object SystemFonts : () -> Vector<FontDescriptor> {
    override fun invoke(): Vector<FontDescriptor> {
        val fonts = Vector<FontDescriptor>()
        val families = GraphicsEnvironment.getLocalGraphicsEnvironment().allFonts.groupBy { it.family }
        for ((family, faces) in families) {
            // Sorting by style puts plain (0) before bold (1), italic (2) and bold italic (3).
            val metas = faces.sortedBy { it.style }.map { FontMeta.of(it) }
            fonts.add(SystemFontDescriptor(SystemFontRegistry, Font(family, Font.PLAIN, FONT_SIZE), metas))
        }
        return fonts
    }

    private const val FONT_SIZE = 30
}
