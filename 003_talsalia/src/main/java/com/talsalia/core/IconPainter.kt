package com.talsalia.core

import java.awt.Font

/** The icon font, loaded once from the Font Awesome package on the class path. */
object IconPainter {
    private const val FONT_RESOURCE = "/META-INF/resources/webjars/font-awesome/4.7.0/fonts/fontawesome-webfont.ttf"

    private val iconFont: Font by lazy {
        IconPainter::class.java.getResourceAsStream(FONT_RESOURCE).use { stream ->
            Font.createFont(Font.TRUETYPE_FONT, stream ?: throw IllegalStateException(FONT_RESOURCE))
        }.deriveFont(12f)
    }

    fun font(): Font = iconFont
}
