/*
 * Shows a looping preview of a watermark item animation as a white 40 px disc centred on a black
 * background. An Animator built by AnimatorFactory advances animationFraction through the target
 * adapter and updateFraction. Each change schedules a repaint, and paintComponent turns the
 * fraction into the disc's alpha. A hierarchy listener stops the animator when the component stops
 * being displayable and restarts it when it becomes displayable again. setAnimation swaps in a new
 * animator and stops the old one first.
 */
package com.talsalia.core.watermark.items

import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.event.HierarchyEvent

import javax.swing.JComponent

import kotlin.math.roundToInt

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

import com.talsalia.core.imaging.ColorUtils

internal class AnimationPreview : JComponent() {
    /**
     * Animation fraction property
     */
    private var animationFraction = 0.0

    /**
     * Animation object
     */
    private var animation = ItemAnimation()

    /**
     * Animator targets to notify with fraction update
     */
    private val targetAdapter: TimingTargetAdapter = AnimationPreviewTarget(this)

    /**
     * The animator
     */
    private var animator: Animator? = AnimatorFactory.createAnimator(factory, animation, targetAdapter)

    /**
     * C'tor
     */
    init {
        // Opaque tells Swing this component paints all its pixels, and paintComponent keeps that
        // promise by filling the whole area black first.
        isOpaque = true

        addHierarchyListener { e ->
            handleHierarchyChange(
                this,
                e,
            )
        }
    }

    /**
     * Sets the animation object
     *
     * @param animation Animation
     */
    fun setAnimation(animation: ItemAnimation) {
        this.animation = animation
        // The factory returns null for a zero duration, which leaves no animator, so the fraction
        // stays wherever it was.
        setAnimator(AnimatorFactory.createAnimator(factory, animation, targetAdapter))
    }

    /**
     * Sets the animation fraction.
     *
     * @param fraction Value of the animation (in [0..1])
     */
    private fun setAnimationFraction(fraction: Double) {
        if (animationFraction != fraction) {
            animationFraction = fraction
            // Asks for a repaint within 20 ms so that rapid fraction updates can be merged into
            // one paint.
            repaint(20)
        }
    }

    /**
     * Returns the current animator.
     *
     * @return The animator, or null if there is none
     */
    fun getAnimator(): Animator? = animator

    /**
     * Sets the new animation object.
     *
     * @param newAnimator The new animation object
     */
    private fun setAnimator(newAnimator: Animator?) {
        // The old animator is stopped before it is replaced, so it no longer pushes fractions into
        // this component.
        if (animator != null) animator!!.stop()
        animator = newAnimator
        // When the component is not yet displayable, the new animator is left stopped, and the
        // hierarchy listener starts it once the component becomes displayable.
        if (isDisplayable) {
            animator?.start()
        }
    }

    /**
     * @see javax.swing.JComponent.paintComponent
     */
    override fun paintComponent(g: Graphics?) {
        var d2d = g as Graphics2D

        d2d.setColor(Color.black)
        d2d.fillRect(0, 0, width - 0, height - 0)

        d2d = g as Graphics2D
        d2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

        when (animation.type()) {
            ItemAnimationType.static -> {
                d2d.setColor(Color.white)
                d2d.fillOval(width / 2 - 20, height / 2 - 20, 40, 40)
            }

            ItemAnimationType.pulse -> {
                val totalDuration = animation.duration().toDouble()
                val fadeInFraction = animation.fadeInDuration().toDouble() / totalDuration
                val fadeOutFraction = animation.holdDuration().toDouble() / totalDuration
                // Worked example: duration 1000, fade-in 200 and hold 400 give fadeInFraction 0.2,
                // fadeOutFraction 0.4 and hideFraction 0.2. Alpha is 0 below 0.2, rises to 255 by
                // 0.4 and stays 255 until 0.8. It then falls, reaching 128 at 0.9 and 0 at 1.0.
                val hideFraction = fadeInFraction
                // Hidden, then fading in, then fully visible, then fading out
                val alpha =
                    if (animationFraction < hideFraction) {
                        0
                    } else if (animationFraction < hideFraction + fadeInFraction) {
                        ((animationFraction - hideFraction) / fadeInFraction * 255).roundToInt()
                    } else if (animationFraction < hideFraction + fadeInFraction + fadeOutFraction) {
                        255
                    } else {
                        ((1 - (animationFraction - fadeInFraction - fadeOutFraction - hideFraction) / fadeInFraction) * 255).roundToInt()
                    }
                if (alpha > 0) {
                    d2d.setColor(ColorUtils.withAlpha(Color.white, alpha))
                    d2d.fillOval(width / 2 - 20, height / 2 - 20, 40, 40)
                }
            }

            else -> {}
        }
    }

    companion object {
        /**
         * Helper class which creates animation objects
         */
        private val factory = AnimatorFactory()

        /**
         * @see com.talsalia.core.watermark.items.AnimationPreviewTarget.timingEvent
         */
        fun updateFraction(owner: AnimationPreview, fraction: Double) {
            // Public bridge through which a timing target can push a new fraction into the private
            // setter.
            owner.setAnimationFraction(fraction)
        }

        /**
         * Stops or starts the animator when the component's displayability changes.
         */
        private fun handleHierarchyChange(
            owner: AnimationPreview,
            e: HierarchyEvent,
        ) {
            if (!owner.isDisplayable) {
                if (owner.animator?.isRunning == true) {
                    owner.animator?.stop()
                    return
                }
            }
            if (owner.isDisplayable) {
                // A null animator gives null here, not false, so nothing is started.
                if (owner.animator?.isRunning == false) {
                    owner.animator?.start()
                }
            }
        }
    }
}
