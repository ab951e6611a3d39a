/*
 * Builds a timing-framework animator that repeats over an item animation's duration in
 * milliseconds and drives the given adapter.
 */
package com.talsalia.core.watermark.items

import java.util.concurrent.TimeUnit
import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTarget
import org.jdesktop.core.animation.timing.TimingTargetAdapter

internal class AnimatorFactory private constructor() {

    private fun buildAnimator(animation: ItemAnimation, adapter: TimingTargetAdapter): Animator? {
        var animator: Animator? = null
        // A zero duration yields no animator, so callers get null; otherwise a repeat count of -1
        // with LOOP behaviour keeps it cycling.
        if (animation.duration != 0) {
            animator = Animator.Builder().setDuration(animation.duration.toLong(), TimeUnit.MILLISECONDS).setRepeatBehavior(Animator.RepeatBehavior.LOOP).setRepeatCount(-1).addTarget(adapter as TimingTarget).build()
        }

        return animator
    }
}
