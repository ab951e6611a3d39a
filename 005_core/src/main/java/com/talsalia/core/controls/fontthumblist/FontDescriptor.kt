package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.CustomFontLoader
import com.talsalia.core.TextUtil
import java.awt.Font
import java.awt.font.TextAttribute
import java.io.Serializable
import java.util.Vector

open class FontDescriptor : Serializable {

    open inner class FontStyle(private val baseName: String) : Serializable {

        val displayOrder: Int

        init {
            // Styles missing from the common list sort after all listed ones
            var order = COMMON_STYLE_NAMES.indexOf(baseName)
            if (order < 0) order = COMMON_STYLE_NAMES.size + 1
            displayOrder = order
        }

        override fun toString(): String {
            return baseName
        }

        override fun equals(other: Any?): Boolean {
            return if (other is FontStyle) TextUtil.sameText(other.baseName, baseName) else super.equals(other)
        }

        override fun hashCode(): Int {
            return baseName.hashCode()
        }

        fun getBaseName(): String = baseName
    }

    @Transient
    val registry: FontSource

    constructor(r: FontSource) {
        registry = r
    }

    open fun getPosition(): Int {
        return 0
    }

    open fun getStyles(): MutableList<FontStyle> {
        return mutableListOf()
    }

    open fun getFont(i: Int): Font {
        return Font(Font.SANS_SERIF, Font.PLAIN, 24)
    }

    open fun reset() {
        // do nothing
    }

    val isSystem: Boolean
        get() = registry.isSystemRegistry

    /** The family name. */
    open fun getName(): String = ""

    /** The first style of the family. */
    fun getFont(): Font = getFont(0)

    /** The styles offered for choice: sorted, at most six. */
    val visibleStyles: List<FontStyle> by lazy(StyleListSupplier(this))

    override fun toString(): String = getName()

    companion object {
        private const val serialVersionUID = 1L

        /** Style names in the order the style lists show them; others come after. */
        private val COMMON_STYLE_NAMES = listOf(
            "Regular", "Normal", "Book", "Roman", "Medium", "Italic", "Oblique", "Light", "Light Italic",
            "Semibold", "Semibold Italic", "Bold", "Bold Italic", "Bold Oblique", "Black", "Black Italic"
        )

        private var loader: FontListLoader? = null
        private val fontList = lazy<Vector<FontDescriptor>>(FontListLoader2)
        private val allFonts = lazy(SystemFonts)
        private val bundledFonts = lazy(FontListCollector)
        private val defaultFont = lazy { FontRegistry.findPreferredFont() ?: fontList.value.first() }
        private val uiFont = lazy(CustomFontLoader)
        private val fallbackFont = lazy(DefaultFontSupplier)

        /** The loader of the font list, once started. */
        internal fun loader(): FontListLoader? = loader

        internal fun setLoader(value: FontListLoader?) {
            loader = value
        }

        /** All fonts, merged and sorted, one a family. */
        fun fontList(): Lazy<Vector<FontDescriptor>> = fontList

        /** The fonts installed in the system. */
        fun allFonts(): Lazy<Vector<FontDescriptor>> = allFonts

        /** The fonts of the program's and the user's font folders. */
        fun bundledFonts(): Lazy<Vector<FontDescriptor>> = bundledFonts

        fun defaultFont(): Lazy<FontDescriptor> = defaultFont

        fun uiFont(): Lazy<Font> = uiFont

        fun fallbackFont(): Lazy<Font> = fallbackFont

        /** The family of the default font. */
        fun defaultFamily(): String = defaultFont.value.getName()

        /** Folder names of font families that are bold or italic only (sorted for binary search). */
        fun boldNames(): Array<String> = emptyArray()

        fun italicNames(): Array<String> = emptyArray()

        /** How texts are laid out in every font. */
        fun textAttributes(): MutableMap<TextAttribute, Any> = mutableMapOf(TextAttribute.KERNING to TextAttribute.KERNING_ON)

        fun fontNames(): MutableList<String> = fontList.value.mapTo(ArrayList<String>()) { it.getName() }

        /** Name prefixes and names of fonts the program knows. */
        fun knownPrefixes(): List<String> = emptyList()

        fun knownNames(): Set<String>? = emptySet()
    }
}
