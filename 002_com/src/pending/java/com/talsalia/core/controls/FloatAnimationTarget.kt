/*
 * Moves a ListSelector's animated value linearly from start toward targetValue, which is reread on
 * each tick. For example, start 0, target 10 and fraction 0.3 give 3. At the end the value is
 * reset to null.
 */
package com.talsalia.core.controls

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

internal class FloatAnimationTarget(
    private val selector: ListSelector,
    private val start: Float
) : TimingTargetAdapter() {

    override fun timingEvent(source: Animator?, fraction: Double) {
        val end = selector.targetValue
        selector.animatedValue = start + fraction.toFloat() * (end - start)
    }

    override fun end(source: Animator?) {
        selector.animatedValue = null
    }
}
