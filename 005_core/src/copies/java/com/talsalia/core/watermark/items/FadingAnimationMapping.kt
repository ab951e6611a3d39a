/*
 * Maps ItemAnimationType ordinals to 1 for none and 2 for fading; any other constant gets 0.
 */
package com.talsalia.core.watermark.items

object FadingAnimationMapping {
	val animationTypeIndex: IntArray

	init {
		val mapping = IntArray(ItemAnimationType.values().size)
		mapping[ItemAnimationType.none.ordinal] = 1
		mapping[ItemAnimationType.fading.ordinal] = 2
		animationTypeIndex = mapping
	}
}
