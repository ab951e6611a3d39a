/*
 * Orders FontDescriptor values by family name; any other argument type throws ClassCastException.
 */
package com.talsalia.core.controls.fontthumblist

class NameComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as FontDescriptor).familyName(), (b as FontDescriptor).familyName())
}
