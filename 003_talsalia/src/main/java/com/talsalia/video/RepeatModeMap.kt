/*
 * Maps each ItemAnimationRepeating constant's ordinal to a repeat code, from 1 for loop to 4 for
 * beginningAndEnd; any other constant keeps 0.
 */
package com.talsalia.video

import com.talsalia.core.watermark.items.ItemAnimationRepeating

object RepeatModeMap {
    @JvmField
    val repeatCodeMap = IntArray(ItemAnimationRepeating.values().size).apply {
        // Each guard turns a constant missing at runtime (NoSuchFieldError) into a slot left at 0.
        try {
            this[ItemAnimationRepeating.loop.ordinal] = 1
        } catch (e: NoSuchFieldError) { }
        try {
            this[ItemAnimationRepeating.beginning.ordinal] = 2
        } catch (e: NoSuchFieldError) { }
        try {
            this[ItemAnimationRepeating.end.ordinal] = 3
        } catch (e: NoSuchFieldError) { }
        try {
            this[ItemAnimationRepeating.beginningAndEnd.ordinal] = 4
        } catch (e: NoSuchFieldError) { }
    }
}
