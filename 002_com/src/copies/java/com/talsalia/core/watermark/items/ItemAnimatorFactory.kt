/*
 * Builds a looping Timing Framework animator that drives the given target through cycles as long
 * as an item animation's total duration.
 */
package com.talsalia.core.watermark.items

import java.util.concurrent.TimeUnit
import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

class ItemAnimatorFactory {

    private fun createAnimator(animation: ItemAnimation, target: TimingTargetAdapter): Animator? {
        var animator: Animator? = null

        // A total duration of zero yields null, so callers must handle having no animator.
        if (animation.totalDurationMs != 0) {
            // LOOP with a repeat count of -1 restarts each cycle from the beginning without end,
            // with each cycle lasting totalDurationMs.
            animator = Animator.Builder()
                .setDuration(animation.totalDurationMs.toLong(), TimeUnit.MILLISECONDS)
                .setRepeatBehavior(Animator.RepeatBehavior.LOOP)
                .setRepeatCount(-1)
                .addTarget(target)
                .build()
        }

        return animator
    }

    companion object {
        /**
         * Static entry point that delegates to the private instance method of the given factory.
         */
        fun createAnimator(factory: ItemAnimatorFactory, animation: ItemAnimation, target: TimingTargetAdapter): Animator? {
            return factory.createAnimator(animation, target)
        }
    }
}
