/*
 * Builds an endlessly looping timing-framework animator for an item animation, or none for zero
 * length.
 */
package com.talsalia.core.watermark.items

import java.util.concurrent.TimeUnit

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

internal class AnimatorFactory {
    internal fun createAnimator(animation: ItemAnimation, adapter: TimingTargetAdapter): Animator? {
        // Callers must handle null for zero-length animations.
        if (animation.totalMs == 0) {
            return null
        }
        // Repeat count -1 means no end.
        return Animator.Builder().setDuration(animation.totalMs.toLong(), TimeUnit.MILLISECONDS)
            .setRepeatBehavior(Animator.RepeatBehavior.LOOP)
            .setRepeatCount(-1L)
            .addTarget(adapter)
            .build()
    }
}
