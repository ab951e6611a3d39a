/*
 * Maps the fading ordinal to case 1, and every other animation type, including none, stays 0.
 */
package com.talsalia.core.watermark.items

internal object AnimationTypeSwitchMap {
    val typeOrdinals = IntArray(ItemAnimationType.values().size).also { table ->
        try {
            table[ItemAnimationType.fading.ordinal] = 1
        } catch (e: NoSuchFieldError) {
        }
    }
}
