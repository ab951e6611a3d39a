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
 * Displays a preview of an item animation type.
 */
class AnimationPreview : JComponent() {
    private var animation: ItemAnimation = ItemAnimation()

    /** Current fraction (cached here to avoid constant repainting). */
    private var animationFraction: Double = 0.0

    /** The target adapter for timer loop events. */
    private val targetAdapter = PreviewTimingTarget()

    /**
     * The animator currently used to produce timer loop events. Setting it
     * stops the previous animator and starts the new one if the component
     * is displayable.
     */
    var animator: Animator? = createAnimator(animation, targetAdapter)
        private set(animator) {
            field?.stop()
            field = animator
            if (!isDisplayable) return
            field?.start()
        }

    init {
        isOpaque = true
        addHierarchyListener { onHierarchyChanged(this, it) }
    }

    /**
     * Sets the new animation to preview.
     *
     * @param animation the new animation
     */
    fun setAnimation(animation: ItemAnimation) {
        this.animation = animation
        animator = createAnimator(animation, targetAdapter)
    }

    /** Sets the fraction signalled by the animator. */
    private fun setFraction(fraction: Double) {
        if (animationFraction != fraction) {
            animationFraction = fraction
            repaint(20L)
        }
    }

    /** @see JComponent#paintComponent(Graphics) */
    override fun paintComponent(g: Graphics?) {
        val g2 = g as Graphics2D
        g2.color = Color.black
        g2.fillRect(0, 0, width, height)
        g2.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON
        )
        when (animation.type) {
            ItemAnimationType.CONST -> {
                g2.color = Color.white
                g2.fillOval(
                    (width / 2 - 20).toInt(),
                    (height / 2 - 20).toInt(), 40, 40
                )
            }
            ItemAnimationType.FADE -> {
                val totalTime = animation.totalMs.toDouble()
                val appDuration =
                    (animation.appearanceDurationMs.toDouble() / totalTime)
                val duration = animation.durationMs.toDouble() / totalTime
                val disDuration =
                    (animation.appearanceDurationMs.toDouble() / totalTime)
                val alpha: Int = if (animationFraction < disDuration) {
                    0
                } else if (animationFraction < disDuration + appDuration) {
                    ((animationFraction - disDuration) / appDuration
                        * 255)
                        .roundToInt()
                } else if (animationFraction < disDuration + appDuration + duration) {
                    255
                } else {
                    (255 * (1.0 - (animationFraction - appDuration - duration - disDuration)
                        / appDuration)).roundToInt()
                }

                if (alpha > 0) {
                    g2.color = ColorUtils.withAlpha(Color.white, alpha)
                    g2.fillOval(
                        (width / 2 - 20).toInt(),
                        (height / 2 - 20).toInt(), 40, 40
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * Listens to timer loop changes to an animation preview.
     */
    inner class PreviewTimingTarget : TimingTargetAdapter() {
        /** @see TimingTargetAdapter#timingEvent(Animator, double) */
        override fun timingEvent(source: Animator?, frac: Double) {
            if (source === animator) {
                setFraction(frac)
            }
        }

        /** @see TimingTargetAdapter#begin(Animator) */
        override fun begin(source: Animator?) { /* ignore */
        }

        /** @see TimingTargetAdapter#end(Animator) */
        override fun end(source: Animator?) { /* ignore */
        }
    }

    companion object {
        private const val serialVersionUID = -8663647677923519186L

        /** Creates an endlessly repeating animator that reports to the given target. */
        private fun createAnimator(animation: ItemAnimation, target: TimingTargetAdapter): Animator? =
            Animator.Builder()
                .setDuration(animation.totalMs.toLong(), TimeUnit.MILLISECONDS)
                .setRepeatCount(Animator.INFINITE)
                .addTarget(target)
                .build()

        /** Stops the animator when the preview is hidden and starts it again when it is shown. */
        private fun onHierarchyChanged(preview: AnimationPreview, ev: HierarchyEvent) {
            if (!preview.isDisplayable) {
                val animator = preview.animator
                if (animator != null && animator.isRunning) animator.stop()
                return
            }
            val animator = preview.animator
            if (animator != null && !animator.isRunning) animator.start()
        }
    }
}
