/*
 * Returns a new plain 30-point font of a fixed family on every call.
 */
package com.talsalia.core.controls.fontthumblist

import java.awt.Font

internal object DefaultFontSupplier : () -> Font {
    override fun invoke(): Font = Font(fontFamily, Font.PLAIN, 30)

    private const val fontFamily = ""
}
