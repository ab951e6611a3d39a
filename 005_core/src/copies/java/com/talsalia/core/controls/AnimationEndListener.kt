package com.talsalia.core.controls

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

import com.talsalia.core.ThumbListState

/**
 * Drives the fade of a [FadingThumbnail] and cleans up when the animation ends.
 *
 * @param owner   the component being animated
 * @param onEnd   optional callback invoked after animation completes (may be null)
 */
class AnimationEndListener(
    private val owner: FadingThumbnail,
    private val onEnd: (() -> Unit)?
) : TimingTargetAdapter() {

    override fun timingEvent(source: Animator?, fraction: Double) {
        owner.fade = fraction.toFloat()
        owner.repaint()
    }

    override fun end(source: Animator?) {
        owner.fade = 1.0f

        owner.image = null
        owner.target = null
        owner.painter = null

        owner.component?.isVisible = true

        onEnd?.invoke()

        if (ThumbListState.findCurrent() != null) {
            CachedOverlayPainter.cache = arrayOfNulls(1)
        }
    }
}
