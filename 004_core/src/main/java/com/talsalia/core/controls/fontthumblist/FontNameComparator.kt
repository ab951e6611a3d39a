/*
 * Orders elements by their FontDescriptor name, casting both to FontDescriptor; compareValues
 * treats a null name as smaller.
 */
package com.talsalia.core.controls.fontthumblist

import kotlin.comparisons.compareValues

@Suppress("UNCHECKED_CAST")
class FontNameComparator<T> : java.util.Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as FontDescriptor).getName(), (b as FontDescriptor).getName())
    }
}
