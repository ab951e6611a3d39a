package com.talsalia.core.watermark.items

/**
 * Índices de `switch` para [ItemAnimationType], indexados por el ordinal del valor del enum.
 */
object ItemAnimationTypeSwitchMap {
    @JvmField
    val animationType: IntArray

    init {
        val typeMap = IntArray(ItemAnimationType.values().size)
        // Catching NoSuchFieldError keeps initialization going when a constant is absent, and its
        // slot stays 0.
        try {
            typeMap[ItemAnimationType.none.ordinal] = 1
        } catch (e: NoSuchFieldError) {
        }
        try {
            typeMap[ItemAnimationType.fading.ordinal] = 2
        } catch (e: NoSuchFieldError) {
        }
        animationType = typeMap
    }
}
