/*
 * Shows a white disc on a black background to preview an ItemAnimation, either static or fading in
 * and out. A looping Animator passes a per-cycle fraction through targetAdapter to
 * setAnimationFraction, which stores it and schedules a repaint. paintComponent turns that
 * fraction into the disc's alpha. setAnimation replaces the animator, and the animator is started
 * or stopped as the component becomes displayable or not.
 */
package com.talsalia.core.watermark.items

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
import com.talsalia.core.imaging.ColorUtils

/**
 * A small widget which displays item animation effect.
 */
class AnimationPreview : JComponent() {
    private var animation: ItemAnimation = ItemAnimation()

    private var animationFraction = 0.0
    private val targetAdapter = object : TimingTargetAdapter() {
        override fun timingEvent(source: Animator, fraction: Double) {
            setAnimationFraction(fraction)
        }
    }
    /**
     * Null when the animation's total duration is not positive, so every use checks for null
     * first.
     */
    private var animator: Animator? = createAnimator(animation, targetAdapter)

    init {
        this.isOpaque = true

        // Ties the animator to display state: it is stopped when the component leaves a displayed
        // hierarchy and restarted when it returns.
        addHierarchyListener { e: HierarchyEvent ->
            if (!isDisplayable && (this.animator != null && this.animator!!.isRunning)) {
                this.animator!!.stop()
            }
            if (isDisplayable && (this.animator != null && !this.animator!!.isRunning)) {
                this.animator!!.start()
            }
        }
    }

    fun setAnimation(animation: ItemAnimation) {
        this.animation = animation
        setAnimator(createAnimator(animation, targetAdapter))
    }

    private fun setAnimationFraction(animationFraction: Double) {
        if (this.animationFraction != animationFraction) {
            this.animationFraction = animationFraction
            // Asks for a repaint within 20 ms, which lets Swing merge bursts of timing events into
            // one paint.
            repaint(1000 / 50)
        }
    }

    fun getAnimator(): Animator? {
        return animator
    }

    private fun setAnimator(animator: Animator?) {
        if (this.animator != null) {
            this.animator!!.stop()
        }
        this.animator = animator
        // If the component is not yet displayable, the hierarchy listener starts the animator
        // later instead.
        if (isDisplayable) {
            if (this.animator != null) {
                this.animator!!.start()
            }
        }
    }

    override fun paintComponent(g: Graphics?) {
        val g2d = g as Graphics2D
        g2d.color = Color.black
        g2d.fillRect(0, 0, width, height)
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        when (animation.type) {
            ItemAnimationType.fading -> {
                val time: Long = animation.getTotalDurationMs().toLong()
                val shownFraction = animation.durationMs
                    .toDouble() / time
                val fadeFraction = animation.appearanceDurationMs
                    .toDouble() / time
                // Start and fade both come from appearanceDurationMs. For example, total 3000,
                // appearance 500 and duration 1000 give start and fade of 1/6 and shown of 1/3. A
                // fraction of 0.25 then gives alpha round(0.5 × 255) = 128.
                val startFraction = animation.appearanceDurationMs
                    .toDouble() / time
                // hidden, fade in, fully visible, then fade out within one cycle
                val alpha = if (animationFraction < startFraction) 0 else if (animationFraction < startFraction + fadeFraction) (((animationFraction - startFraction) / fadeFraction) * 255).roundToInt() else if (animationFraction < startFraction + fadeFraction + shownFraction) 255 else ((1 - ((animationFraction - fadeFraction - shownFraction - startFraction) / fadeFraction)) * 255).roundToInt()
                // An alpha of zero or below draws nothing. This happens before the fade-in starts,
                // or once the fade-out formula passes zero.
                if (alpha > 0) {
                    g2d.color = ColorUtils.withAlpha(Color.white, alpha)
                    g2d.fillOval(this.width / 2 - 20, this.height / 2 - 20, 40, 40)
                }
            }
            ItemAnimationType.none -> {
                g2d.color = Color.white
                g2d.fillOval(this.width / 2 - 20, this.height / 2 - 20, 40, 40)
            }
            else -> {}
        }
    }

    companion object {
        private const val serialVersionUID = -8663647677923519186L

        /**
         * Builds an endlessly looping animator that drives the target over the animation's total duration.
         */
        private fun createAnimator(animation: ItemAnimation, target: TimingTargetAdapter): Animator? {
            // Without an animator, setAnimationFraction is never called again, so the preview
            // keeps painting from the last stored fraction.
            if (animation.getTotalDurationMs() <= 0) {
                return null
            }
            // LOOP with INFINITE repeats runs the fraction from 0 to 1 once per total duration,
            // then starts again at 0.
            return Animator.Builder()
                .setDuration(animation.getTotalDurationMs().toLong(), TimeUnit.MILLISECONDS)
                .setRepeatCount(Animator.INFINITE)
                .setRepeatBehavior(Animator.RepeatBehavior.LOOP)
                .addTarget(target)
                .build()
        }
    }
}
