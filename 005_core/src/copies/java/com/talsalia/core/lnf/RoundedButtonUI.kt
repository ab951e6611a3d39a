/*
 * Paints buttons as rounded rectangles filled with a vertical gradient derived from one background
 * colour. installDefaults picks the text colour and font from that colour. paintButtonFace fills
 * the face through fillBackground and adds a highlight outline on rollover. getGradientPaint
 * chooses one paint per model state and caches it. Subclasses override fillBackground and
 * drawBorder to change the shape while keeping the same paints.
 */
package com.talsalia.core.lnf

import com.talsalia.core.imaging.GeometryUtils2
import com.talsalia.core.imaging.StrokeStyles
import java.awt.Color
import java.awt.Font
import java.awt.GradientPaint
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.border.EmptyBorder

open class RoundedButtonUI(private val background: Color) : BaseButtonUI() {
    private var normalPaint: GradientPaint? = null
    private var selectedPaint: GradientPaint? = null
    private var disabledPaint: GradientPaint? = null
    private var rolloverPaint: GradientPaint? = null

    override fun installDefaults(button: AbstractButton) {
        super.installDefaults(button)
        button.isOpaque = false
        button.border = EmptyBorder(4, 12, 4, 12)
        // Backgrounds with luminance above 150 get black text; darker ones get white bold text.
        val light = GeometryUtils2.luminance(background) > 150
        button.foreground = if (light) Color.black else Color.white
        if (!light) {
            button.font = button.font.deriveFont(Font.BOLD)
        }
    }

    override fun applyTextColor(graphics: Graphics, button: AbstractButton) {
        val model = button.model
        // Enabled buttons on a white background that are selected, armed or pressed get white text
        // to match their changed face; every other case keeps the foreground colour.
        graphics.color =
            if (model.isEnabled && background == Color.white && (model.isSelected || model.isArmed || model.isPressed)) Color.white else button.foreground
    }

    override fun paint(g: Graphics, c: JComponent) {
        // A fully transparent button skips the superclass painting entirely.
        if (opacityOf(c) == 0.0f) {
            return
        }

        super.paint(g, c)
    }

    override fun paintButtonFace(graphics: Graphics, button: AbstractButton) {
        val g = graphics as Graphics2D
        val width = button.width
        val height = button.height
        fillBackground(g, button, width, height)

        // The highlight outline appears only when the button is enabled and under the mouse.
        if (button.model.isEnabled && button.model.isRollover) {
            drawBorder(g, width, height)
        }
    }

    protected open fun fillBackground(d: Graphics2D, button: AbstractButton, width: Int, height: Int) {
        // Filling the whole shape with the border colour, then the gradient one pixel inside,
        // leaves a one-pixel outline.
        d.color = borderColor
        d.fillRoundRect(0, 0, width, height, arc, arc)
        d.paint = getGradientPaint(button)
        d.fillRoundRect(1, 1, width - 2, height - 2, arc, arc)
    }

    protected open fun drawBorder(d: Graphics2D, width: Int, height: Int) {
        d.stroke = StrokeStyles.borderStroke
        d.color = Theme.highlight
        // A shape drawn at 1 with size width - 3 covers pixels 1 to width - 2, just inside the
        // outline left by fillBackground.
        d.drawRoundRect(1, 1, width - 3, height - 3, arc, arc)
    }

    // Cached paints are reused while the button height stays the same
    protected fun getGradientPaint(button: AbstractButton): GradientPaint {
        val v = Theme.variant()
        val model = button.model
        val height = button.height
        // The gradient runs from half the height to the bottom edge. GradientPaint pads outside
        // that span, so the top half is flat in the first colour. For height 25, h is 12 (integer
        // division) and mid is 25.
        val h = (height / 2).toFloat()
        val mid = height.toFloat()

        return if (model.isEnabled()) {
            if (model.isSelected || model.isArmed || model.isPressed) {
                when {
                    // point2.y holds the height the paint was built for, so comparing it to the
                    // current height is the cache test. Selected, armed and pressed states share
                    // this one cache.
                    selectedPaint != null && selectedPaint!!.point2.y == height.toDouble() -> selectedPaint!!
                    background == Color.white -> {
                        // On white, the highlight gradient is used unless the theme variant is 0.
                        // In that case a gradient from the background scaled by 0.7 and 0.65
                        // replaces it in the cache.
                        selectedPaint = GradientPaint(
                            0f, h, Theme.highlight,
                            0f, mid, GeometryUtils2.scaleColor(Theme.highlight, 0.95f)
                        )
                        if (v != 0) selectedPaint!! else GradientPaint(
                            0f, h, GeometryUtils2.scaleColor(background, 0.7f),
                            0f, mid, GeometryUtils2.scaleColor(background, 0.65f)
                        ).also { selectedPaint = it }
                    }
                    else -> {
                        selectedPaint = GradientPaint(
                            0f, h, GeometryUtils2.scaleColor(background, 0.7f),
                            0f, mid, GeometryUtils2.scaleColor(background, 0.65f)
                        )
                        selectedPaint!!
                    }
                }
            } else if (model.isRollover) {
                when {
                    rolloverPaint != null && rolloverPaint!!.point2.y == height.toDouble() -> rolloverPaint!!
                    else -> {
                        // Rollover uses factors 1.05 and 1.1, where the other states use 0.95 or
                        // less.
                        rolloverPaint = GradientPaint(
                            0f, h, GeometryUtils2.scaleColor(background, 1.05f),
                            0f, mid, GeometryUtils2.scaleColor(background, 1.1f)
                        )
                        rolloverPaint!!
                    }
                }
            } else {
                when {
                    normalPaint != null && normalPaint!!.point2.y == height.toDouble() -> normalPaint!!
                    else -> {
                        normalPaint = GradientPaint(
                            0f, h, background,
                            0f, mid, GeometryUtils2.scaleColor(background, 0.95f)
                        )
                        normalPaint!!
                    }
                }
            }
        } else {
            when {
                disabledPaint != null && disabledPaint!!.point2.y == height.toDouble() -> disabledPaint!!
                else -> {
                    // Disabled buttons ignore the background colour and use a light gray gradient.
                    disabledPaint = GradientPaint(
                        0f, h, Color.lightGray,
                        0f, mid, GeometryUtils2.scaleColor(Color.lightGray, 0.95f)
                    )
                    disabledPaint!!
                }
            }
        }
    }

}
