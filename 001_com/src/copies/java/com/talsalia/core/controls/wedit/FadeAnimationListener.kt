/*
 * Each tick sets the alpha of every non-null, non-grouped item along a triangle over the fraction,
 * then repaints; the end callback zeroes all items, grouped ones too, and clears the editor's
 * animator.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.watermark.items.GroupedWatermarkItem
import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter
import kotlin.math.roundToInt

/**
 * Fades the non-grouped items of the editor in and out, resetting them when the animation ends.
 */
class FadeAnimationListener internal constructor(
	private val editor: WatermarkEdit
) : TimingTargetAdapter() {
	override fun timingEvent(
		animator: Animator?,
		fraction: Double
	) {
		editor.items.forEach {
			if (it == null || it.item is GroupedWatermarkItem) { return@forEach }
			// Alpha rises from 0 to 255 by mid-run, then falls back; fraction 0.25 or 0.75 each
			// gives 127.5, rounded to 128.
			if (fraction <= 0.5) {
				it.alpha = ((fraction * 2) * 255).roundToInt()
			} else {
				it.alpha = ((1.0 - fraction) * 2 * 255).roundToInt()
			}
		}
		editor.repaint()
	}
	
	override fun end(source: Animator?) {
		editor.items.forEach { it?.alpha = 0 }
		editor.repaint()
		editor.animator = null
	}
}
