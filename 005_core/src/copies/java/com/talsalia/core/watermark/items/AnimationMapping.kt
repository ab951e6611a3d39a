/*
 * Builds two tables, filled once on first use, that turn ItemAnimationType and
 * ItemAnimationRepeating ordinals into fixed numbers starting at 1.
 */
package com.talsalia.core.watermark.items

object AnimationMapping {
	val animationTypeIndex: IntArray

	val repeatingIndex: IntArray

	init {
		val animationType = IntArray(ItemAnimationType.values().size)
		animationType[ItemAnimationType.none.ordinal] = 1
		animationType[ItemAnimationType.fading.ordinal] = 2
		animationTypeIndex = animationType

		// Any repeating constant not listed below keeps 0.
		val repeating = IntArray(ItemAnimationRepeating.values().size)
		repeating[ItemAnimationRepeating.loop.ordinal] = 1
		repeating[ItemAnimationRepeating.beginning.ordinal] = 2
		repeating[ItemAnimationRepeating.end.ordinal] = 3
		repeating[ItemAnimationRepeating.beginningAndEnd.ordinal] = 4
		repeatingIndex = repeating
	}
}
