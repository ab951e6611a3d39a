/*
 * Drives a glow pulse on the item editors from animator callbacks. Each timing event sets every
 * non-null editor's glowAlpha from the fraction, skipping grouped items, and then repaints. The
 * end callback zeroes glowAlpha and clears the edit's animator.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.watermark.items.GroupedWatermarkItem
import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

class FadeAnimationListener internal constructor(private val edit: WatermarkEdit) : TimingTargetAdapter() {

    override fun timingEvent(source: Animator?, fraction: Double) {
        val isModelTest = WatermarkEdit.marker() != null
        for (editor in edit.itemEditors) {
            if (isModelTest) {
                return
            }
            if (editor != null && editor.watermarkItem !is GroupedWatermarkItem) {
                // Alpha rises and falls as round(fraction * 510): 0.25 gives 128, 0.5 gives 255,
                // 0.75 gives 128 and 1 gives 0.
                if (fraction <= 0.5) {
                    // Fade in:
                    editor.glowAlpha = Math.round(fraction * 2 * 255).toInt()
                } else {
                    // Fade out:
                    editor.glowAlpha = Math.round((1 - fraction) * 2 * 255).toInt()
                }
            }
        }
        edit.repaint()
    }

    /**
     * When the marker is non-null, this returns before the repaint and before applyAnimator runs.
     */
    override fun end(source: Animator?) {
        val isModelTest = WatermarkEdit.marker() != null
        for (editor in edit.itemEditors) {
            if (isModelTest) {
                return
            }
            if (editor != null) {
                // Grouped editors are reset here too, although timingEvent never raises their
                // glowAlpha.
                editor.glowAlpha = 0
            }
        }
        edit.repaint()

        WatermarkEdit.applyAnimator(edit, null)
    }
}
