/*
 * Holds a label that reads TextWatermarkItem's default font name on every access.
 */
package com.talsalia.core.watermark.items

class TextWatermarkLabel private constructor() {
    val label: String
        get() = TextWatermarkItem.defaultFontName
}
