/*
 * Ignores its string argument and returns a new empty Vector on every call.
 */
package com.talsalia.core.controls.fontthumblist

import java.awt.Font
import java.util.Vector

private object EmptyFontsProvider : (String) -> Vector<Font> {
    override fun invoke(p1: String): Vector<Font> = Vector()
}
