package com.talsalia.core.watermark.items

/**
 * Índices de `switch` para [ItemAnimationType] y [ItemAnimationRepeating].
 *
 * Cada arreglo se indexa por el ordinal del valor del enum; 0 significa que el valor no tiene caso.
 */
object ItemAnimationSwitchMaps {
    @JvmField
    val animationType: IntArray

    @JvmField
    val animationRepeating: IntArray

    init {
        val typeMap = IntArray(ItemAnimationType.values().size)
        // A constant missing at run time throws NoSuchFieldError. Catching it leaves that slot at
        // 0, meaning no case, instead of failing initialization of this object.
        try {
            typeMap[ItemAnimationType.none.ordinal] = 1
        } catch (e: NoSuchFieldError) {
        }
        try {
            typeMap[ItemAnimationType.fading.ordinal] = 2
        } catch (e: NoSuchFieldError) {
        }
        animationType = typeMap

        // Sized by the enum's current value count, so every ordinal is a valid index.
        val repeatingMap = IntArray(ItemAnimationRepeating.values().size)
        try {
            repeatingMap[ItemAnimationRepeating.loop.ordinal] = 1
        } catch (e: NoSuchFieldError) {
        }
        try {
            repeatingMap[ItemAnimationRepeating.beginning.ordinal] = 2
        } catch (e: NoSuchFieldError) {
        }
        try {
            repeatingMap[ItemAnimationRepeating.end.ordinal] = 3
        } catch (e: NoSuchFieldError) {
        }
        try {
            repeatingMap[ItemAnimationRepeating.beginningAndEnd.ordinal] = 4
        } catch (e: NoSuchFieldError) {
        }
        animationRepeating = repeatingMap
    }
}
