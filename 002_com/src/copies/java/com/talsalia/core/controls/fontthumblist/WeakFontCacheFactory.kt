/*
 * Creates one weak-reference slot per descriptor style, all null at first, sized from the current
 * style count.
 */
package com.talsalia.core.controls.fontthumblist

import java.awt.Font
import java.lang.ref.WeakReference

private class WeakFontCacheFactory(private val descriptor: FontDescriptor) : () -> Array<WeakReference<Font>?> {
    override fun invoke(): Array<WeakReference<Font>?> = arrayOfNulls(descriptor.styles().size)
}
