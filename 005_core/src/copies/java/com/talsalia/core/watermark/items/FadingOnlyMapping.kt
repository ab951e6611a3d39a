/*
 * Marks only the fading animation type with 1; every other ItemAnimationType ordinal maps to 0.
 */
package com.talsalia.core.watermark.items

object FadingOnlyMapping {
    val fadingIndex: IntArray

    init {
        val mapping = IntArray(ItemAnimationType.values().size)
        mapping[ItemAnimationType.fading.ordinal] = 1
        fadingIndex = mapping
    }
}
