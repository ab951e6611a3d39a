/*
 * Creates an empty array of weak font references with one null slot for each style the descriptor
 * reports.
 */
package com.talsalia.core.controls.fontthumblist

import java.awt.Font
import java.lang.ref.WeakReference

internal class FontRefArrayFactory(private val descriptor: FontDescriptor) : () -> Array<WeakReference<Font>?> {
    override fun invoke(): Array<WeakReference<Font>?> {
        return arrayOfNulls(descriptor.getStyles().size)
    }
}
