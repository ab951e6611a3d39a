/*
 * Animation target that moves a thumb's displayed position linearly from startValue to its current
 * position, then sets the exact final value.
 */
package com.talsalia.core.controls.thumblist

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

class ValueAnimationListener internal constructor(
    private val startValue: Float,
    private val owner: Thumb<*>
) : TimingTargetAdapter() {

    override fun timingEvent(source: Animator?, fraction: Double) {
        // For example, start 10, position 30 and fraction 0.25 give 15.
        val value = (this.startValue + (this.owner.position - this.startValue) * fraction).toFloat()
        this.owner.updatePosition(value)
    }

    override fun end(source: Animator?) {
        this.owner.updatePosition(this.owner.position)
    }
}
