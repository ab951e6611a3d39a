package com.talsalia.core.watermark.items

import java.util.concurrent.TimeUnit

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

internal class AnimatorFactory {
    /**
     * Creates a looping animator for the given animation.
     *
     * @param animation The animation object
     * @param target The animation target
     * @return Animator for the given watermark item animation, or null if its duration is zero
     */
    private fun buildAnimator(
        animation: ItemAnimation,
        target: TimingTargetAdapter,
    ): Animator? {
        if (animation.duration() == 0) return null

        val builder =
            Animator
                .Builder()
                .setDuration(animation.duration().toLong(), TimeUnit.MILLISECONDS)
                .setRepeatBehavior(Animator.RepeatBehavior.LOOP)
                .setRepeatCount(-1)
                .addTarget(target)
        return builder.build()
    }

    companion object {
        /**
         * Creates an animator using the given factory.
         *
         * @return Animator, or null if the animation has no duration
         */
        @JvmStatic
        fun createAnimator(
            factory: AnimatorFactory,
            animation: ItemAnimation,
            target: TimingTargetAdapter,
        ): Animator? = factory.buildAnimator(animation, target)
    }
}
