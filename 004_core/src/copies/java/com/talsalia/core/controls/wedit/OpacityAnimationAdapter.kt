/*
 * Drives a fade of the editor's sliders from an animation timer. Each tick sets the alpha of every
 * non-group slider along a rise-then-fall curve. The end callback zeroes all alphas and detaches
 * the animator from the editor.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.watermark.items.GroupedWatermarkItem

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

class OpacityAnimationAdapter internal constructor(private val editor: WatermarkEdit) : TimingTargetAdapter() {

    override fun timingEvent(source: Animator?, fraction: Double) {
        for (slider in editor.sliders) {
            if (slider != null && slider.item !is GroupedWatermarkItem) {
                // Alpha climbs from 0 to 255 over the first half of the animation and falls back
                // after it; fractions 0.25 and 0.75 both give 128.
                if (fraction <= 0.5) {
                    slider.setAlpha(Math.round(fraction * 2 * 255).toInt())
                } else {
                    slider.setAlpha(Math.round((1 - fraction) * 2 * 255).toInt())
                }
            }
        }

        editor.repaint()
    }

    override fun end(source: Animator?) {
        for (slider in editor.sliders) {
            slider?.setAlpha(0)
        }

        editor.repaint()
        editor.setAnimator(null)
    }
}
