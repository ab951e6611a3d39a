/*
 * Moves owner.value linearly from the start value toward owner.targetValue, which is read afresh
 * on each tick, then sets it to null when the animator ends.
 */
package com.talsalia.core.controls

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

internal class FloatAnimationListener(
        private val owner: AnimatedValue, private val startValue: Float) : TimingTargetAdapter() {
    override fun timingEvent(source: Animator?, fraction: Double) {
        // Example: start 2, target 6 and fraction 0.25 give 3.
        owner.value = this.startValue + fraction.toFloat() * (owner.targetValue - this.startValue)
    }

    override fun end(source: Animator?) {
        owner.value = null
    }
}
