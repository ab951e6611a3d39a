/*
 * Orders items by render type; arguments that are not ItemValue throw ClassCastException.
 */
package com.talsalia.core.watermark.items

class OrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val u1 = o1 as ItemValue
        val u2 = o2 as ItemValue
        return compareValues(u1.getRenderType(), u2.getRenderType())
    }
}
