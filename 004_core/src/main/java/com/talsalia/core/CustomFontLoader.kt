/*
 * Loads a TrueType font from a resource path and returns a copy sized to 30.
 */
package com.talsalia.core

import java.awt.Font

internal object CustomFontLoader : () -> Font {
    private val fontPath = ""

    override fun invoke(): Font {
        return Font.createFont(Font.TRUETYPE_FONT, AppLog.resourcePath(fontPath).toFile()).deriveFont(30f)
    }
}
