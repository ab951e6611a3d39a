/*
 * Feeds Animator timing into a ThumbItem: each timing event copies the fraction into progress and
 * resets the state, and end finalizes the task.
 */
package com.talsalia.core.controls.thumblist

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

/**
 * An animator listener used to update task progress during an animation.
 */
class AnimatorTimingListener internal constructor(
    private val task: ThumbItem<*>
) : TimingTargetAdapter() {

    override fun timingEvent(source: Animator?, fraction: Double) {
        task.progress = fraction.toFloat()
        task.state = stateKey
    }

    override fun end(source: Animator?) {
        // Pins progress to 1 whatever fraction last arrived, then drops the task's animator.
        task.progress = 1f
        task.animator = null
    }

    companion object {
        private const val stateKey = ""
    }
}
