/*
 * Paints a button as a filled shape whose fill is a vertical gradient built from one background
 * colour. It picks a normal, pressed, hover or disabled variant from the button model's state.
 * installDefaults sets transparency, padding, text colour and weight once from the background's
 * brightness. paintButton draws the shape and, only while an enabled button is hovered, an accent
 * outline. Subclasses override paintButtonShape and paintBorder to change the geometry. Each
 * state's gradient is kept in a field and reused until the button height changes.
 */
package com.talsalia.core.lookandfeel

import com.talsalia.core.imaging.ButtonTextPainter
import com.talsalia.core.imaging.brightness
import com.talsalia.core.imaging.scaled
import java.awt.Color
import java.awt.Font
import java.awt.GradientPaint
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.border.EmptyBorder

/**
 * UI for gradient buttons.
 * Main mission is to paint the [background] gradient for the button.
 *
 * @see CircleButtonUI
 */
open class GradientButtonUI(private val background: Color) : BaseButtonUI() {
    /**
     * These are per-state gradient caches filled lazily by getButtonPaint. A cached value counts
     * as valid only while its end point's y equals the current button height.
     */
    private var normalPaint: GradientPaint? = null
    private var pressedPaint: GradientPaint? = null
    private var disabledPaint: GradientPaint? = null
    private var hoverPaint: GradientPaint? = null

    override fun installDefaults(b: AbstractButton) {
        super.installDefaults(b)

        b.isOpaque = false
        b.border = EmptyBorder(4, 12, 4, 12)
        // light background requires dark text
        val dark = background.brightness() > 150
        // If the background is light, text is black at normal weight. If it is dark, text is white
        // and bold.
        b.foreground = if (dark) Color.black else Color.white
        if (!dark) {
            b.font = b.font.deriveFont(Font.BOLD)
        }
    }

    override fun applyTextColor(graphics: Graphics, button: AbstractButton) {
        val model = button.model
        if (model.isEnabled) {
            // A white button that is selected, armed or pressed gets white text, because its
            // pressed fill may be the accent colour rather than white.
            graphics.color = if (background == Color.white && (model.isSelected || model.isArmed || model.isPressed)) {
                // Selected white-button must be painted with white color
                Color.white
            } else {
                button.foreground
            }
        } else {
            graphics.color = button.foreground
        }
    }

    override fun paint(g: Graphics, c: JComponent) {
        // Do not paint anything for fully transparent components.
        if (getAlpha(c) == 0.0f) {
            return
        }

        super.paint(g, c)
    }

    override fun paintButton(graphics: Graphics, button: AbstractButton) {
        val graphics2d = graphics as Graphics2D
        val width = button.width
        val height = button.height

        paintButtonShape(graphics2d, button, width, height)

        // The shape is painted in every state, but the accent outline only on enabled rollover.
        if (button.model.isEnabled && button.model.isRollover) {
            paintBorder(graphics2d, width, height)
        }

    }

    /**
     * The full area is filled with the outline colour, then the gradient is filled inset by one
     * pixel, leaving a one-pixel outline ring.
     */
    protected open fun paintButtonShape(d: Graphics2D, button: AbstractButton, width: Int, height: Int) {
        d.color = outlineColor
        d.fillRoundRect(0, 0, width, height, arcSize, arcSize)
        d.paint = getButtonPaint(button)
        d.fillRoundRect(1, 1, width - 2, height - 2, arcSize, arcSize)
    }

    protected open fun paintBorder(d: Graphics2D, width: Int, height: Int) {
        d.stroke = ButtonTextPainter.outlineStroke
        d.color = LafSettings.accentColor
        // The width and height are reduced by 3 so the stroked outline stays inside the component
        // bounds.
        d.drawRoundRect(1, 1, width - 3, height - 3, arcSize, arcSize)
    }

    /**
     * If possible, returns a "ready-to-paint" gradient
     * that is the best for the selected button state.
     */
    protected fun getButtonPaint(button: AbstractButton): GradientPaint {
        val test = LafSettings.isAccentDisabled()
        val model = button.model
        var gradient: GradientPaint? = null
        if (model.isEnabled) {
            if (model.isSelected || model.isArmed || model.isPressed) {
                gradient = pressedPaint
                // The cache check compares only the height. For example, a pressed gradient built
                // at height 30 ends at y=30 and is reused while the button stays 30 high; at
                // height 40 it is rebuilt. A width change never rebuilds it.
                if (gradient != null && gradient.point2.y == button.height.toDouble()) {
                    return gradient
                }
                // The gradient starts at half height, so the upper half is filled with the first
                // colour and only the lower half blends. Here it goes from 70% to 65% of the
                // background.
                gradient = GradientPaint(
                    0f, (button.height / 2).toFloat(), background.scaled(0.7f),
                    0f, button.height.toFloat(), background.scaled(0.65f)
                )
                // For a white background with the accent not disabled, the pressed fill becomes
                // the accent gradient. Otherwise the darkened background gradient is kept.
                // pressedPaint ends up holding whichever was chosen.
                if (background == Color.white) {
                    pressedPaint =
                        GradientPaint(
                            0f, (button.height / 2).toFloat(), LafSettings.accentColor,
                            0f, button.height.toFloat(), LafSettings.accentColor.scaled(0.95f)
                        )
                    if (!test) {
                        gradient = pressedPaint!!
                    }
                }
                pressedPaint = gradient
            } else if (model.isRollover) {
                gradient = hoverPaint
                if (gradient != null && gradient.point2.y == button.height.toDouble()) {
                    return gradient
                }
                // Hover brightens the background, to 105% and then 110% at the bottom edge.
                gradient = GradientPaint(
                    0f, (button.height / 2).toFloat(), background.scaled(1.05f),
                    0f, button.height.toFloat(), background.scaled(1.1f)
                )
                hoverPaint = gradient
            } else {
                gradient = normalPaint
                if (gradient != null && gradient.point2.y == button.height.toDouble()) {
                    return gradient
                }
                gradient = GradientPaint(
                    0f, (button.height / 2).toFloat(), background,
                    0f, button.height.toFloat(), background.scaled(0.95f)
                )
                normalPaint = gradient
            }
        } else {
            gradient = disabledPaint
            if (gradient != null && gradient.point2.y == button.height.toDouble()) {
                return gradient
            }
            // A disabled button is always grey, whatever its background colour.
            gradient = GradientPaint(
                0f, (button.height / 2).toFloat(), Color.lightGray,
                0f, button.height.toFloat(), Color.lightGray.scaled(0.95f)
            )
            disabledPaint = gradient

        }
        return gradient
    }
}
