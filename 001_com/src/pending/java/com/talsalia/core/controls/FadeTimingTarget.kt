/*
 * Animator target that moves a dropdown button's fade value from a start value toward its fade
 * target, and clears the button's animator when the run ends.
 */
package com.talsalia.core.controls

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

internal class FadeTimingTarget(private val owner: DropdownButton, private val startValue: Float) :
    TimingTargetAdapter() {

    override fun timingEvent(source: Animator?, fraction: Double) {
        // A fraction of 0.25 going from 0 toward 1 gives 0.25, and the target is read again on
        // each tick.
        DropdownButton.setFadeValue(
            this.owner,
            startValue + (fraction.toFloat() * (DropdownButton.getFadeTarget(this.owner) - startValue))
        )
    }

    override fun end(source: Animator?) {
        DropdownButton.setAnimator(this.owner, null)
    }
}
