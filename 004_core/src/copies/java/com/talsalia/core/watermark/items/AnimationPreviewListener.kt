/*
 * Copies the fraction of each timing event into the preview, but only for events from the
 * preview's own animator; begin and end do nothing.
 */
package com.talsalia.core.watermark.items

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

internal class AnimationPreviewListener(private val preview: AnimationPreview) : TimingTargetAdapter() {

    override fun begin(source: Animator?) {

    }

    override fun end(source: Animator?) {

    }

    override fun timingEvent(source: Animator?, fraction: Double) {
        if (source === this.preview.animator) {
            this.preview.fraction = fraction
        }

    }
}
