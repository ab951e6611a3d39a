package com.talsalia.core.controls.thumblist

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

/**
 * Animates a thumbnail item's fade value from a start value toward its target.
 */
class ItemFadeListener internal constructor(
    private val start: Float,
    private val item: ThumbItem,
) : TimingTargetAdapter() {
    override fun timingEvent(
        source: Animator?,
        fraction: Double,
    ) {
        val value = start + (ThumbItem.fadeTarget(item) - start) * fraction
        item.setFade(value.toFloat())
    }

    override fun end(source: Animator?) {
        item.setFade(ThumbItem.fadeTarget(item))
    }
}
