/*
 * Orders font styles by ascending weight; arguments that are not FontDescriptor.FontStyle make the
 * casts throw ClassCastException.
 */
package com.talsalia.core.controls.fontthumblist

import java.util.Comparator

/**
 * Compares styles by their weight.
 */
class FontStyleWeightComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val s1 = o1 as FontDescriptor.FontStyle
        val s2 = o2 as FontDescriptor.FontStyle
        return s1.getWeight().compareTo(s2.getWeight())
    }
}
