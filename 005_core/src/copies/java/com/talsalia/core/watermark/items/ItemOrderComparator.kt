/*
 * Sorts item renderers by ascending getKind value; each argument is cast to ItemRenderer, so other
 * types throw ClassCastException.
 */
package com.talsalia.core.watermark.items

import java.util.Comparator

/**
 * Compares two item renderers.
 */
@Suppress("UNCHECKED_CAST")
class ItemOrderComparator<T> : Comparator<T> {
    /** @see Comparator#compare(Object, Object) */
    override fun compare(o: T, o1: T): Int {
        return ((o as ItemRenderer).getKind())
            .compareTo((o1 as ItemRenderer).getKind())
    }
}
