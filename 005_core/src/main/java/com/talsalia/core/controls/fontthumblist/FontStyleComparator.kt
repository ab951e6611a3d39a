/*
 * Orders FontDescriptor.FontStyle values by ascending displayOrder; any other element type fails
 * the casts with ClassCastException.
 */
package com.talsalia.core.controls.fontthumblist

import java.util.Comparator

class FontStyleComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val fa = a as FontDescriptor.FontStyle
        val fb = b as FontDescriptor.FontStyle
        return fa.displayOrder.compareTo(fb.displayOrder)
    }
}
