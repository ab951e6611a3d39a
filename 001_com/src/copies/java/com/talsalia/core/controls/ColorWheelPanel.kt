package com.talsalia.core.controls

import com.talsalia.core.imaging.RenderStyles
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Image
import java.awt.Insets
import java.awt.Point
import java.awt.RenderingHints
import javax.swing.JPanel

/**
 * A color wheel panel for selecting color hue and saturation.  With regard to visuals the
 * width and the height of this panel are meaningless, it uses the shorter dimension to make
 * a quadrant which is used as the diameter for the color wheel and black border.  This square is
 * in the middle of the panel with the free space split equally on either sides of the panel.
 *
 * This panel also listens to, and changes the color known by, its [ColorPickerModel].
 */
class ColorWheelPanel : JPanel() {
    /**
     * The padding that will be placed between the edge of this panel and where we can draw.
     */
    private val padding = Insets(2, 2, 2, 2)

    /**
     * The image used for the wheel.
     */
    private var buffer: Image? = null

    /**
     * The color wheel used.
     */
    private var wheel: ColorWheelImageSource = createWheel(0, 0)

    /**
     * The data model behind this view.
     */
    internal var model: ColorPickerModel = ColorPickerModel()
        private set

    /**
     * A listener for when the model notifies us of a changing value.
     */
    private val modelListener: () -> Unit = ::repaint

    val diameter: Int
        /**
         * @return The length of the diameter of the color wheel.  Not necessarily the width of the
         * panel.
         */
        get() = minOf(
            width - padding.left - padding.right,
            height - padding.top - padding.bottom,
        )

    init {
        layout = BorderLayout()
        model.addListener(modelListener)
        installMouseHandler()
        isOpaque = false
    }

    /**
     * @return The point representing the position of the knob.
     */
    private val knobPosition: Point
        get() = pointAt(
            model.getValue(0) / HUE_RANGE,
            model.getValue(1) / SATURATION_RANGE,
        )

    /*
     * Assigns mouse handling to this panel.
     */
    private fun installMouseHandler() {
        val listener = PickerMouseListener(this)
        addMouseListener(listener)
        addMouseMotionListener(listener)
    }

    /**
     * Sets the model used when interacting with [ColorPickerModel]s.
     *
     * @param newModel The new model, must not be `null`.
     */
    fun setModel(newModel: ColorPickerModel) {
        model.removeListener(modelListener)
        model = newModel
        model.addListener(modelListener)
    }

    override fun getPreferredSize(): Dimension =
        Dimension(PREFERRED_SIZE, PREFERRED_SIZE)

    override fun paintComponent(g: Graphics) {
        val g2 = g as Graphics2D
        paintWheel(g2)
        if (model.hasSelection()) {
            paintKnob(g2)
        }
    }

    private fun createWheel(w: Int, h: Int) = ColorWheelImageSource(
        maxOf(w, 0),
        maxOf(h, 0),
    )

    /**
     * Paints the wheel on the given graphics context.
     *
     * @param g2 The graphics context, must not be `null`.
     */
    private fun paintWheel(g2: Graphics2D) {
        val w = (width - padding.left - padding.right)
        val h = (height - padding.top - padding.bottom)

        buffer.let {
            if (it == null || it.getWidth(this) != w || it.getHeight(this) != h) {
                it?.flush()
                wheel = createWheel(w, h)
                buffer = createImage(wheel)
            }
        }

        // Render the wheel.
        this.wheel.setBrightness(model.getValue(2) / BRIGHTNESS_RANGE)
        this.wheel.refresh()

        g2.drawImage(buffer, padding.left, padding.top, this)

        // Now draw the border for the wheel.
        g2.color = Color.BLACK
        g2.stroke = RenderStyles.BORDER_STROKE
        g2.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON,
        )

        val diameter = minOf(w, h) - 2

        g2.drawOval(
            padding.left + (w - diameter) / 2,
            padding.top + (h - diameter) / 2,
            diameter,
            diameter,
        )
    }

    /**
     * @param g2 The graphics context, must not be `null`.
     */
    private fun paintKnob(g2: Graphics2D) {
        // Paint the knob.
        val knob = knobPosition

        // The background color of the knob is based on the current brightness.
        g2.color = if (model.getValue(2) > HALF_RANGE) {
            Color.black
        } else {
            Color.white
        }

        val diameter = 26
        val inner = 18

        g2.fillOval(knob.x - diameter / 2, knob.y - diameter / 2, diameter, diameter)

        // The foreground color of the knob reflects the current color of the model.
        g2.color = model.getColor()
        g2.fillOval(knob.x - inner / 2, knob.y - inner / 2, inner, inner)
    }

    /**
     * Calculates the coordinates of the hsb having the given hue and saturation respective to the
     * current size of this panel.  The brightness is not taken into account.
     *
     * @param hue The hue information, 0-1, inclusive.
     * @param sat The saturation information, 0 - 1, inclusive.
     * @return The point.
     */
    private fun pointAt(hue: Float, sat: Float): Point {
        val w = width - padding.left - padding.right
        val h = height - padding.top - padding.bottom
        val point = wheel.hueSatToPoint(hue, sat, w, h)

        point.x += padding.left
        point.y += padding.top

        return point
    }

    /**
     * Determines the hue, saturation and brightness based on the position of the
     * mouse on this panel.
     *
     * @param x The x position of the mouse.
     * @param y The y position of the mouse.
     * @return The hue-saturation-brightness value for this point.
     */
    internal fun wheelCoords(x: Int, y: Int): FloatArray {
        val fx = x - padding.left
        val fy = y - padding.top
        val w = width - padding.left - padding.right
        val h = height - padding.top - padding.bottom

        return wheel.pointToHsb(fx, fy, w, h)
    }

    companion object {
        private const val HUE_RANGE = 360f
        private const val SATURATION_RANGE = 100f
        private const val BRIGHTNESS_RANGE = 100f
        private const val HALF_RANGE = 50
        /** The preferred size. */ private const val PREFERRED_SIZE = 100
    }
}
