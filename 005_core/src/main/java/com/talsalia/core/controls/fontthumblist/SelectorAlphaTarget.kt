/*
 * Timing target that moves the list selector's alpha linearly from startAlpha to endAlpha as the
 * animation fraction goes from 0 to 1.
 */
package com.talsalia.core.controls.fontthumblist

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

class SelectorAlphaTarget internal constructor(
    private val list: FontThumbList,
    private val startAlpha: Int,
    private val endAlpha: Int
) : TimingTargetAdapter() {
    override fun timingEvent(source: Animator?, fraction: Double) {
        // For example, start 100, end 255 and fraction 0.5 give 100 + round(77.5) = 178.
        list.selector.alpha = startAlpha + Math.round((endAlpha - startAlpha) * fraction).toInt()
    }
}
