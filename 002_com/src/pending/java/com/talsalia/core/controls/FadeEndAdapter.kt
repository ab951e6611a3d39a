/*
 * Drives a PopupAnimator from timing callbacks, storing each fraction as progress and repainting.
 * At the end it forces progress to 1, clears pending, snapshot and placement, shows the target
 * component, then runs the optional action.
 */
package com.talsalia.core.controls

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

internal class FadeEndAdapter(
    private val owner: PopupAnimator,
    private val onEndAction: (() -> Unit)?
) : TimingTargetAdapter() {

    override fun timingEvent(source: Animator?, fraction: Double) {
        owner.progress = fraction.toFloat()
        owner.repaint()
    }

    override fun end(source: Animator?) {
        owner.progress = 1f
        owner.pending = null
        owner.snapshot = null
        owner.placement = null
        owner.targetComponent?.isVisible = true
        onEndAction?.invoke()
    }
}
