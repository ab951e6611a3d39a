/*
 * Plays an endlessly repeating preview of an ItemAnimation as a white disc on black. The Animator
 * feeds a listener that passes each fraction back through setFraction; setAnimationFraction stores
 * it and schedules a repaint, and paintComponent turns it into the disc's alpha. The animator runs
 * only while the component is displayable: the setter starts a replacement only then, and the
 * hierarchy listener stops or restarts it.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.ColorUtils
import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.event.HierarchyEvent
import java.util.concurrent.TimeUnit
import javax.swing.JComponent
import kotlin.math.roundToInt
import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

/**
 * Preview panel showing the item animation.
 */
class AnimationPreview : JComponent() {

    private var animation = ItemAnimation()
    private val targetAdapter = AnimationPreviewListener(this)
    private var animationFraction = 0.0
    /**
     * Replacing the animator always stops the old one first, so an old animator no longer drives
     * the shared listener.
     */
    var animator: Animator? = createAnimator(animation, targetAdapter)
        private set(value) {
            field?.stop()
            field = value
            if (isDisplayable) {
                field?.start()
            }
        }

    init {
        isOpaque = true
        addHierarchyListener { e -> onHierarchyChanged(this, e) }
    }

    /**
     * The animation is stored before the animator is rebuilt, so paintComponent reads the
     * durations the new animator uses.
     */
    fun setAnimation(animation: ItemAnimation) {
        this.animation = animation
        this.animator = createAnimator(animation, targetAdapter)
    }

    /**
     * Equal fractions skip the repaint; repaint(20) asks for a repaint within 20 milliseconds.
     */
    private fun setAnimationFraction(animationFraction: Double) {
        if (this.animationFraction == animationFraction) return
        this.animationFraction = animationFraction
        this.repaint(20)
    }

    override fun paintComponent(g: Graphics?) {
        val s = WatermarkItem.q()
        (g as Graphics2D).color = Color.black
        g.fillRect(0, 0, this.width, this.height)
        val s1 = s
        (g as Graphics2D).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        // Only off and fade reach the alpha computation; off first paints an opaque white disc and
        // stops there when WatermarkItem.q() gave null, and every other type leaves just the black
        // fill.
        when (animation.type) {
            ItemAnimationType.off -> {
                g.color = Color.white
                g.fillOval(width / 2 - 20, height / 2 - 20, 40, 40)
                if (s1 == null) return
            }
            ItemAnimationType.fade -> {}
            else -> return
        }

        // d3 equals d1, so a cycle is a hidden lead of fadeIn, a fade-in over fadeIn, full alpha
        // over fadeOut, then a fade-out over fadeIn. Example: duration 1000, fadeIn 200, fadeOut
        // 300 give d1 = d3 = 0.2 and d2 = 0.3; fraction 0.1 gives 0, 0.3 gives 128, 0.5 gives 255,
        // 0.8 gives 128 and 1.0 gives -127.
        val total = animation.duration
        val d1 = animation.fadeIn.toDouble() / total
        val d2 = animation.fadeOut.toDouble() / total
        val d3 = animation.fadeIn.toDouble() / total
        val i = if (animationFraction < d3) {
            0
        } else if (animationFraction < d3 + d1) {
            ((animationFraction - d3) / d1 * 255).roundToInt()
        } else if (animationFraction < d3 + d1 + d2) {
            255
        } else {
            ((1.0 - (animationFraction - d1 - d2 - d3) / d1) * 255).roundToInt()
        }

        // Zero and the negative values late in the fade-out draw nothing.
        if (i > 0) {
            g.color = ColorUtils.withAlpha(Color.white, i)
            g.fillOval(width / 2 - 20, height / 2 - 20, 40, 40)
        }
    }

    companion object {
        private const val serialVersionUID = -8663647677923519186L

        /** Builds a repeating animator over the animation's duration that drives [target]. */
        private fun createAnimator(animation: ItemAnimation, target: TimingTargetAdapter): Animator? =
            Animator.Builder()
                .setDuration(animation.duration.toLong(), TimeUnit.MILLISECONDS)
                .setRepeatCount(Animator.INFINITE)
                .addTarget(target)
                .build()

        /**
         * Stops a running animator when the component stops being displayable and starts a stopped
         * one once it is displayable again.
         */
        private fun onHierarchyChanged(preview: AnimationPreview, event: HierarchyEvent) {
            val s = WatermarkItem.q()
            if (!preview.isDisplayable) {
                val animator = preview.animator
                if (animator != null && animator.isRunning) {
                    animator.stop()
                    return
                }
                if (s == null) return

            }
            if (preview.isDisplayable && preview.animator != null && !preview.animator!!.isRunning) {
                preview.animator!!.start()
            }
        }

        /** Lets the timing target update the preview's animation fraction. */
        internal fun setFraction(preview: AnimationPreview, d: Double) {
            preview.setAnimationFraction(d)
        }
    }
}
