/*
 * Drives an AnimatedValueControl's value from a start value toward its target as an animator
 * reports progress. Each tick it clamps the value to 0..1 and repaints the control's panel. When
 * the animation ends, it clears the control's animator.
 */
package com.talsalia.core.controls

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

class AnimationFractionAdapter internal constructor(
    private val owner: AnimatedValueControl,
    private val startValue: Float
) : TimingTargetAdapter() {
    override fun timingEvent(source: Animator?, fraction: Double) {
        // The value is linearly interpolated between the start and the target. For example, a
        // start of 0.2, a target of 0.8 and a fraction of 0.5 give 0.5.
        AnimatedValueControl.setValue(owner, startValue + fraction.toFloat() * (AnimatedValueControl.getTarget(owner) - startValue))
        if (AnimatedValueControl.getValue(owner) < 0) AnimatedValueControl.setValue(owner, 0.0f)
        if (AnimatedValueControl.getValue(owner) > 1) AnimatedValueControl.setValue(owner, 1.0f)
        AnimatedValueControl.getPanel(owner).repaint()
    }

    override fun end(source: Animator?) {
        // The end callback drops the owner's reference to the animator.
        AnimatedValueControl.setAnimator(owner, null)
    }
}
