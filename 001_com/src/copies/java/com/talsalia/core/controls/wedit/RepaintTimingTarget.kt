/*
 * Drives the repaint side of a snap animation. Each timing tick updates the controller's progress
 * and repaints its dirty area, and the end of the animation clears the controller's animator and
 * item.
 */
package com.talsalia.core.controls.wedit

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

class RepaintTimingTarget internal constructor(private val snapController: SnapController) : TimingTargetAdapter() {
    override fun timingEvent(source: Animator?, fraction: Double) {
        // Progress runs backwards from 1 to 0, e.g. a fraction of 0.25 gives 0.75.
        snapController.progress = 1 - fraction
        val repaintRect = snapController.dirtyRect ?: return
        val imageEdit = snapController.edit
        imageEdit.repaint(repaintRect)
    }

    override fun end(source: Animator?) {
        snapController.setAnimator(null)
        snapController.setItem(null)
    }
}
