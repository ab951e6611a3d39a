/*
 * Describes one system font family, built from a Font and its per-style metadata; each style gets
 * a display name, and a Font for it is derived from the family. The one-argument constructor
 * leaves the family, name and styles empty, so getPosition then returns 99.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.fontthumblist.FontDescriptor.FontStyle
import java.awt.Font

open class SystemFontDescriptor : FontDescriptor {

    var systemFamily: Font? = null
        private set
    var familyName: String? = null
        private set
    private val styles: MutableList<SystemFontStyle?> = ArrayList()

    constructor(r: SystemFontRegistry) : super(r)

    override fun getName(): String = familyName ?: ""

    constructor(r: SystemFontRegistry, family: Font, styleInfos: List<FontMeta>) : super(r) {
        systemFamily = family
        familyName = family.fontName
        for (info in styleInfos) {
            // A style whose font name equals the family name is listed by its style name, and any
            // other by its full font name; for example, family "Serif" with font "Serif Bold" gets
            // the style "Serif Bold".
            val styleName = if (familyName == info.fontName) info.styleName else info.fontName
            styles.add(SystemFontStyle(styleName, info))
        }
    }

    override fun getFont(styleIndex: Int): Font {
        val style = styles[styleIndex]
        // styleIndex must lie within the style list, or the lookup throws.
        return systemFamily!!.deriveFont(style!!.fontMeta.getTypeFace())
    }

    override fun getPosition(): Int {
        // 99 is returned when there are no styles; otherwise the first style's position stands for
        // the whole family.
        var position = 99
        if (styles.size > 0) {
            position = styles[0]!!.fontMeta.getPosition()
        }
        return position
    }

    override fun getStyles(): MutableList<FontStyle> {
        // The cast returns the backing list itself, so callers that sort or trim it change this
        // descriptor's styles.
        @Suppress("UNCHECKED_CAST")
        return styles as MutableList<FontStyle>
    }

    inner class SystemFontStyle : FontStyle {

        val fontMeta: FontMeta

        constructor(baseName: String, fontMeta: FontMeta) : super(baseName) {
            this.fontMeta = fontMeta
        }
    }

}
