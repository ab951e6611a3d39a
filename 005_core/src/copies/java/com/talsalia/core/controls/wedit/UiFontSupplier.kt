/*
 * Supplies a font, taking the one UIManager holds under fontKey and falling back to loading
 * FontRegistry's default descriptor when that lookup returns null.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.controls.fontthumblist.FontDescriptor
import com.talsalia.core.controls.fontthumblist.FontRegistry
import java.awt.Font
import javax.swing.UIManager

internal object UiFontSupplier : () -> Font {
    private val fontKey = ""

    override fun invoke(): Font =
        UIManager.getFont(fontKey)
            ?: FontRegistry.loadDescriptor(FontDescriptor.DEFAULT, 0f, 1, null)
}
