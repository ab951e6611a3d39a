/*
 * Exposes TextWatermarkItem's default text through a plain object by delegating directly.
 */
package com.talsalia.core.watermark.items

object TextItemAccess {
    fun getDefaultText(): String {
        return TextWatermarkItem.getDefaultText()
    }
}
