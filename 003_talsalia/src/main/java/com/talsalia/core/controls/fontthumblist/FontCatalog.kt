package com.talsalia.core.controls.fontthumblist

import java.awt.Font

/** The families the program prefers as its default font, in order, and a check that a font can show a text. */
object FontCatalog {
    fun preferredNames(): List<String> = listOf("DejaVu Sans", "Liberation Sans", "Arial", "Helvetica", "SansSerif")

    fun alternateNames(): List<String> = listOf("Noto Sans", "DejaVu Sans", "SansSerif")

    fun canDisplay(font: Font, text: String): Boolean = font.canDisplayUpTo(text) < 0
}
