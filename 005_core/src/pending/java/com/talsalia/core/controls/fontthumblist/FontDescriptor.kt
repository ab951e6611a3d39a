package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.TextUtils
import java.awt.Font
import java.io.Serializable

open class FontDescriptor {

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
            return if (other is FontStyle) TextUtils.areEqual(other.baseName, baseName) else super.equals(other)
        }

        override fun hashCode(): Int {
            return baseName.hashCode()
        }

        fun getBaseName(): String = baseName
    }

    val registry: FontRegistry

    constructor(r: FontRegistry) {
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
}
