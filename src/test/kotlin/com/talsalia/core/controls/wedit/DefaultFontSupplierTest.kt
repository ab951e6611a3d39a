package com.talsalia.core.controls.wedit

import com.talsalia.core.Bootstrap
import com.talsalia.core.controls.fontthumblist.FontRegistry
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The canvas's fallback font: without a look-and-feel font under its key, the default family at size 30. */
class DefaultFontSupplierTest {

    @Test
    fun withoutALookAndFeelFontItGivesTheDefaultFamilyAtThirty() {
        Bootstrap.init()
        val font = DefaultFontSupplier()
        assertEquals(FontRegistry.getDefaultFont().getFont().family, font.family)
        assertEquals(30f, font.size2D)
    }
}
