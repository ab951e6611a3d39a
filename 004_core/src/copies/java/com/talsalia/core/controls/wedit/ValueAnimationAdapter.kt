/*
 * Drives an AnimatedSlider's progress from a timing-framework animator and clears the slider's
 * animation state when the run ends.
 */
package com.talsalia.core.controls.wedit

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

/** Animates the owner's progress from [start] towards its target, clamped to 0..1. */
class ValueAnimationAdapter internal constructor(internal val owner: AnimatedSlider, internal val start: Float) : TimingTargetAdapter() {
  override fun timingEvent(source: Animator?, fraction: Double) {
    // The progress is interpolated linearly; for example, start 0.2, target 1 and fraction 0.5
    // give 0.6.
    owner.progress = start + fraction.toFloat() * (owner.targetProgress - start)
    if (owner.progress < 0) owner.progress = 0f
    if (owner.progress > 1) owner.progress = 1f
    owner.component.repaint()
  }

  override fun end(source: Animator?) {
    // A run that ends at zero also drops the highlight.
    if (owner.progress == 0f) owner.highlight = null
    owner.animator = null
  }
}
