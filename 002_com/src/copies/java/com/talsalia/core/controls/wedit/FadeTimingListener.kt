/*
 * Animates an ItemDragger's progress from startValue toward the dragger's endValue as the animator
 * advances, clamped to 0..1, and repaints the editor on each tick. When the animation ends, it
 * clears the dragger's animator and, if progress finished at 0, its drag bounds.
 */
package com.talsalia.core.controls.wedit

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

class FadeTimingListener internal constructor(
    internal val target: ItemDragger,
    internal val startValue: Float
) : TimingTargetAdapter() {

    override fun timingEvent(source: Animator?, progress: Double) {
        // Linear interpolation: with startValue 0.2, endValue 1 and progress 0.5, the result is
        // 0.2 + 0.5 × 0.8 = 0.6.
        target.progress = startValue + progress.toFloat() * (target.endValue - startValue)

        if (target.progress < 0f) {
            target.progress = 0f
        }
        if (target.progress > 1f) {
            target.progress = 1f
        }
        target.edit.repaint()
    }

    override fun end(source: Animator?) {
        if (target.progress == 0f) {
            target.setDragBounds(null)
        }
        target.setAnimator(null)
    }
}
