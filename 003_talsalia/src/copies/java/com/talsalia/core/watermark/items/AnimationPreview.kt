/*
 * Shows a live preview of an ItemAnimation as a white 40-pixel circle centred on a black
 * background. For the fading type, the circle's alpha follows the current animation fraction,
 * which arrives through setFraction and triggers a repaint only when it changes. An Animator from
 * the shared ANIMATOR_FACTORY is built with a timing adapter bound to this component. setAnimation
 * swaps in a new animator and stops the old one, and a hierarchy listener starts or stops the
 * animator as the component becomes displayable or stops being displayable.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.ImagingColors
import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.event.HierarchyEvent
import javax.swing.JComponent
import kotlin.math.roundToInt
import org.jdesktop.core.animation.timing.Animator

class AnimationPreview : JComponent() {

    private var animation: ItemAnimation = ItemAnimation()
    private var animationFraction = 0.0
    private val targetAdapter = AnimationTimingAdapter(this)
    /**
     * Created at construction but not started here; the hierarchy listener starts it once the
     * component is displayable.
     */
    private var animator: Animator? = ANIMATOR_FACTORY.create(animation, targetAdapter)

    init {
        isOpaque = true
        addHierarchyListener { onHierarchyChanged(this, it) }
    }

    fun setAnimation(animation: ItemAnimation) {
        this.animation = animation
        setAnimator(ANIMATOR_FACTORY.create(animation, targetAdapter))
    }

    private fun setAnimationFraction(animationFraction: Double) {
        if (this.animationFraction != animationFraction) {
            this.animationFraction = animationFraction
            // Asks Swing for a repaint within 20 ms, so rapid fraction updates can be merged into
            // one paint.
            repaint(20)
        }
    }

    fun getAnimator(): Animator? = animator

    private fun setAnimator(animator: Animator?) {
        // Stopping the old animator first leaves only one animator updating the fraction.
        this.animator?.stop()
        this.animator = animator
        // If the component is not displayable yet, the hierarchy listener starts the new animator
        // later.
        if (isDisplayable) {
            this.animator?.start()
        }
    }

    override fun paintComponent(g: Graphics?) {
        val d = g as Graphics2D
        d.color = Color.black
        d.fillRect(0, 0, width, height)
        d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

        val animationType = animation.type
        when (animationType) {
            ItemAnimationType.none -> {
                d.color = Color.white
                d.fillOval(width / 2 - 20, height / 2 - 20, 40, 40)
            }
            ItemAnimationType.fading -> {
                val total = animation.total
                val inFraction = animation.fadeIn.toDouble() / total
                val holdFraction = animation.hold.toDouble() / total
                // Example: with fadeIn 1, hold 2 and total 5, the wait and in fractions are 0.2
                // and the hold fraction is 0.4, so a fraction of 0.3 gives alpha (0.1 / 0.2) *
                // 255, about 128.
                val waitFraction = animation.fadeIn.toDouble() / total
                // Alpha over the cycle: wait, fade in, hold, fade out.
                val alpha = when {
                    animationFraction < waitFraction -> 0
                    animationFraction < waitFraction + inFraction ->
                        ((animationFraction - waitFraction) / inFraction * 255).roundToInt()
                    animationFraction < waitFraction + inFraction + holdFraction -> 255
                    else -> ((1.0 - (animationFraction - inFraction - holdFraction - waitFraction) / inFraction) * 255).roundToInt()
                }

                // The fade-out branch can go negative past its end, and this check draws nothing
                // for zero or negative alpha.
                if (alpha > 0) {
                    d.color = ImagingColors.withAlpha(Color.white, alpha)
                    d.fillOval(width / 2 - 20, height / 2 - 20, 40, 40)
                }
            }
        }
    }

    companion object {
        private const val serialVersionUID: Long = -8663647677923519186
        val ANIMATOR_FACTORY = AnimatorFactory()

        private fun onHierarchyChanged(preview: AnimationPreview, event: HierarchyEvent) {
            // The isRunning checks stop the animator from being started or stopped again on every
            // hierarchy event.
            if (!preview.isDisplayable && preview.animator?.isRunning == true) {
                preview.animator?.stop()
            }
            if (preview.isDisplayable && preview.animator?.isRunning == false) {
                preview.animator?.start()
            }
        }

        /**
         * Public entry point that feeds a new fraction into a preview.
         */
        fun setFraction(preview: AnimationPreview, d: Double) {
            preview.setAnimationFraction(d)
        }
    }
}
