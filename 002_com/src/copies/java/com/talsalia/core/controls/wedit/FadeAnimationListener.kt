package com.talsalia.core.controls.wedit

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

/**
 * Drives the fade-out of a [GuideAnimation]: on each tick it sets the owner's fraction from the animator
 * progress, repaints the dirty rectangle supplied by the owner, and releases the owner's item and
 * animator once the fade ends.
 */
class FadeAnimationListener internal constructor(internal val owner: GuideAnimation) : TimingTargetAdapter() {
    override fun timingEvent(source: Animator?, fraction: Double) {
        owner.setFraction(1 - fraction)
        if (owner.getDirtyRect() != null) {
            owner.edit().repaint(owner.getDirtyRect()!!)
        }
    }

    override fun end(source: Animator?) {
        owner.setAnimator(null)
        owner.setItem(null)
    }
}
