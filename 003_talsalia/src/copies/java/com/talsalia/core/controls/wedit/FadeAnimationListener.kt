/*
 * Drives a fade of the edit's item markers from an Animator. On each tick it sets the alpha of
 * every non-grouped item from the animation fraction, rising from 0 to 255 over the first half and
 * falling back over the second, then repaints. When the animation ends it sets every item's alpha
 * to 0, repaints, and sets the edit's fade animator to null.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.watermark.items.GroupedWatermarkItem
import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

// Animation timing target, fading in and out the item markers.
class FadeAnimationListener internal constructor(private val edit: WatermarkEdit) : TimingTargetAdapter() {
    override fun timingEvent(source: Animator?, fraction: Double) {
        val u = WatermarkEdit.shouldStop()

        edit.commitItems().forEach { item ->
            if (u) {return}
            if (item != null) {
                // Grouped items are skipped, so their alpha keeps whatever value it already had.
                if (item.item !is GroupedWatermarkItem) {
                    if (fraction <= 0.5) {
                        // For example, fraction 0.25 gives round(127.5) = 128, and fraction 0.5
                        // gives 255.
                        item.alpha = Math.round(255 * (fraction * 2)).toInt()
                        if (u) item.alpha = Math.round(255 * ((1 - fraction) * 2)).toInt()
                    } else {
                        // For example, fraction 0.75 gives 128 again, and fraction 1.0 gives 0.
                        item.alpha = Math.round(255 * ((1 - fraction) * 2)).toInt()
                    }
                }
            }
            if (u) return
        }

        edit.repaint()
    }

    override fun end(source: Animator?) {
        val u = WatermarkEdit.shouldStop()

        edit.commitItems().forEach { item ->
            if (u) {return}

            item?.alpha = 0

            if (u) return
        }
        edit.repaint()
        // Runs after the alphas are zeroed and repainted, so the edit's animator is cleared only
        // once the markers are hidden.
        WatermarkEdit.setFadeAnimator(edit, null)
    }
}
