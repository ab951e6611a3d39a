/*
 * On each animation tick, scrolls the list's thumb scroller linearly between from and to, rounding
 * to the nearest position. For example, going from 0 to 200 at fraction 0.25 scrolls to 50.
 */
package com.talsalia.core.controls.fontthumblist

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

class ScrollTimingTarget internal constructor(private val list: FontThumbList, private val from: Int, private val to: Int) : TimingTargetAdapter() {
   override fun timingEvent(sender: Animator?, fraction: Double) {
        val thumb = list.thumbScroller()
        val pos = from + Math.round((to - from) * fraction).toInt()
        thumb.scrollTo(pos)
   }
}
