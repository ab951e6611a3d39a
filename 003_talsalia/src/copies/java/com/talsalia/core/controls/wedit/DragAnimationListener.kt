/*
 * Runs the fade-out of the host's highlight. Each timing event sets the alpha to one minus the
 * fraction, so 0.25 gives 0.75, and repaints the highlight bounds. At the end it clears the
 * animator and the highlighted item.
 */
package com.talsalia.core.controls.wedit

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

/**
 * 淡出动画的计时目标：按进度更新透明度并重绘受影响区域。
 *
 * 构造参数：
 * - owner: AnimationHost — 动画控制者
 */
class DragAnimationListener internal constructor(val owner: AnimationHost) : TimingTargetAdapter() {

    override fun timingEvent(source: Animator?, fraction: Double) {
        // 透明度随进度由 1 降到 0
        owner.setHighlightAlpha(1.0 - fraction)

        val dirty = owner.highlightBounds()
        // No repaint happens when the host reports no highlight bounds.
        if (dirty != null) {
            owner.edit().repaint(dirty)
        }
    }

    override fun end(source: Animator?) {
        owner.setAnimator(null)
        owner.setHighlightedItem(null)
    }

}
