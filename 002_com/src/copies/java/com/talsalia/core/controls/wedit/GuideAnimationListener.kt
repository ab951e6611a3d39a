/*
 * Fades a guide out. Each timing tick sets the owner's alpha to one minus the fraction and
 * repaints the repaint area if one is set. Ending clears the animator and the fading item.
 */
package com.talsalia.core.controls.wedit

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

class GuideAnimationListener internal constructor(private val owner: GuideAnimation) : TimingTargetAdapter() {
    override fun timingEvent(source: Animator?, fraction: Double) {
        owner.fadeAlpha = 1 - fraction

        val dirtyRect = owner.repaintArea
        if (dirtyRect != null) {
            owner.editor().repaint(dirtyRect)
        }
    }

    override fun end(source: Animator?) {
        owner.animator = null
        owner.fadingItem = null
    }
}
