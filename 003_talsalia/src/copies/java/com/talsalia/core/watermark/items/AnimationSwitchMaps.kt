/*
 * Maps enum ordinals to fixed 1-based case numbers for branching: none is 1 and fading is 2; loop,
 * beginning, end and beginningAndEnd are 1 to 4. Any unlisted entry stays 0. Each NoSuchFieldError
 * catch lets a table still build when a constant is absent at runtime, leaving that slot 0.
 */
package com.talsalia.core.watermark.items

// Ordinal lookup tables used when branching on the animation enums.
internal object AnimationSwitchMaps {
    val animationTypeOrdinals = IntArray(ItemAnimationType.values().size).also { table ->
        try {
            table[ItemAnimationType.none.ordinal] = 1
        } catch (e: NoSuchFieldError) {
        }
        try {
            table[ItemAnimationType.fading.ordinal] = 2
        } catch (e: NoSuchFieldError) {
        }
    }

    val repeatingOrdinals = IntArray(ItemAnimationRepeating.values().size).also { table ->
        try {
            table[ItemAnimationRepeating.loop.ordinal] = 1
        } catch (e: NoSuchFieldError) {
        }
        try {
            table[ItemAnimationRepeating.beginning.ordinal] = 2
        } catch (e: NoSuchFieldError) {
        }
        try {
            table[ItemAnimationRepeating.end.ordinal] = 3
        } catch (e: NoSuchFieldError) {
        }
        try {
            table[ItemAnimationRepeating.beginningAndEnd.ordinal] = 4
        } catch (e: NoSuchFieldError) {
        }
    }
}
