/*
 * Copies an animator's timing fraction into a thumb item's progress and fires a change event on
 * each tick.
 */
package com.talsalia.core.controls.thumblist

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

/**
 * Animates a thumb item's progress and clears its animator when done.
 */
class ThumbProgressListener internal constructor(
    private val item: ThumbItem<*>
) : TimingTargetAdapter() {
    override fun timingEvent(source: Animator?, fraction: Double) {
        item.setProgress(fraction.toFloat())
        item.fireChanged(PROGRESS_PROPERTY_NAME)
    }

    override fun end(source: Animator?) {
        // Pins progress to 1 whatever the last tick's fraction was, then clears the item's
        // animator reference.
        item.setProgress(1.0f)
        item.setAnimator(null)
    }

    companion object {
        private const val PROGRESS_PROPERTY_NAME = ""
    }
}
