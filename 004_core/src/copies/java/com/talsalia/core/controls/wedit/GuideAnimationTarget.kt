package com.talsalia.core.controls.wedit

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

/**
 * Animation target for guide lines fading out effect while using snapping.
 *
 * @param overlay the guide overlay.
 */
class GuideAnimationTarget internal constructor(
    private val overlay: GuideOverlay,
) : TimingTargetAdapter() {

    override fun timingEvent(source: Animator?, fraction: Double) {
        overlay.progress = 1 - fraction
        if (null != overlay.dirtyRect) {
            overlay.editor.repaint(overlay.dirtyRect!!)
        }
    }

    override fun end(source: Animator?) {
        overlay.animator = null
        overlay.highlighted = null
    }
}
