package com.talsalia.core.controls.thumblist

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

/** Animates a thumb item's size from a start value to its target size. */
class ThumbSizeAnimationListener internal constructor(
    private val startValue: Float,
    private val item: ThumbItem<*>
) : TimingTargetAdapter() {
    override fun timingEvent(source: Animator?, fraction: Double) {
        val current = (startValue + (item.targetSize - startValue) * fraction).toFloat()
        item.setSize(current)
    }

    override fun end(source: Animator?) {
        item.setSize(item.targetSize)
    }
}
