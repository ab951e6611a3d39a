/*
 * Supplies ItemGroup's default ordering; the private constructor blocks outside instantiation.
 */
package com.talsalia.core.watermark

import java.util.Comparator

class ComparatorProvider private constructor() {
    fun comparator(): Comparator<ItemGroup> {
        return ItemGroup.defaultComparator()
    }
}
