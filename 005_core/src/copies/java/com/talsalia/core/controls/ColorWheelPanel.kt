/*
 * A Swing panel that draws the color wheel inside a two-pixel margin, plus a knob at the model's
 * hue and saturation. Any change in the model triggers a repaint through the stored listener.
 * Painting rebuilds the wheel source and buffered image whenever the inner area's size differs
 * from the buffer. It then pushes the model's brightness into the wheel, and refreshes pixels only
 * if that brightness changed. Hue is read as 0..360, and saturation and brightness as 0..100.
 */
package com.talsalia.core.controls

import com.talsalia.core.imaging.StrokeStyles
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
import kotlin.math.max
import kotlin.math.min

class ColorWheelPanel : JPanel() {
    private val margin: Insets = Insets(2, 2, 2, 2)
    private var buffer: Image? = null
    /**
     * A zero-size placeholder until the first paint builds one that matches the panel.
     */
    private var wheel: ColorWheelImageSource
    private var model: HsbColorModel = HsbColorModel()
    /**
     * Kept as a single instance so that setModel can remove exactly this listener from the old
     * model.
     */
    private val modelListener: () -> Unit = {
        repaint()
    }

    val diameter: Int
        get() = min(width - margin.left - margin.right, height - margin.top - margin.bottom)

    /**
     * Hue 90 and saturation 50 become turn 0.25 and fraction 0.5.
     */
    private val knobLocation: Point
        get() = hsToPoint(model.channel(0) / 360f, model.channel(1) / 100f)

    init {
        wheel = createWheel(0, 0)

        setLayout(BorderLayout())
        model.addListener(modelListener)
        attachMouseHandlers()
        isOpaque = false
    }

    private fun attachMouseHandlers() {
        val mouse = WheelMouseHandler(this)
        addMouseListener(mouse)
        addMouseMotionListener(mouse)
    }

    /**
     * The old model stops repainting this panel; no repaint is issued here.
     */
    fun setModel(value: HsbColorModel) {
        model.removeListener(modelListener)
        model = value
        model.addListener(modelListener)
    }

    override fun getPreferredSize(): Dimension {
        val size = 100
        return Dimension(size, size)
    }

    override fun paintComponent(g: Graphics) {
        val gg = g as Graphics2D
        drawWheel(gg)
        if (model.isKnobVisible) {
            drawKnob(gg)
        }
    }

    private fun createWheel(w: Int, h: Int): ColorWheelImageSource {
        return ColorWheelImageSource(max(w, 0), max(h, 0))
    }

    private fun drawWheel(g: Graphics2D) {
        val w = width - margin.left - margin.right
        val h = height - margin.top - margin.bottom
        val buf = buffer
        if (buf == null || buf.getWidth(this) != w || buf.getHeight(this) != h) {
            // Releases the old image's resources before it is replaced.
            buffer?.flush()
            wheel = createWheel(w, h)
            buffer = createImage(wheel)
        }
        wheel.setBrightness(model.channel(2) / 100f)
        wheel.refreshIfDirty()
        g.drawImage(buffer, margin.left, margin.top, this)

        g.color = Color.BLACK
        g.stroke = StrokeStyles.outline
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        // Two pixels smaller than the inner square, centered. For w = 100 and h = 80, this gives
        // diameter 78 at offsets 11 and 1.
        val diameter = min(w, h) - 2
        g.drawOval(margin.left + (w - diameter) / 2, margin.top + (h - diameter) / 2, diameter, diameter)
    }

    private fun drawKnob(g: Graphics2D) {
        val pt = knobLocation
        // Gives a dark ring on bright wheels and a light ring on dark ones.
        g.color = if (model.channel(2) > 50) Color.black else Color.white
        val diameter = 26
        val innerDiameter = 18
        g.fillOval(pt.x - diameter / 2, pt.y - diameter / 2, diameter, diameter)
        g.color = model.currentColor
        // The 18-pixel disc of the current color leaves a 4-pixel contrasting ring from the
        // 26-pixel disc below.
        g.fillOval(pt.x - innerDiameter / 2, pt.y - innerDiameter / 2, innerDiameter, innerDiameter)
    }

    /**
     * x and y are the turn and saturation fractions; the margin is added back after conversion.
     */
    private fun hsToPoint(x: Float, y: Float): Point {
        val pt = wheel.toPoint(
            x, y,
            width - margin.left - margin.right,
            height - margin.top - margin.bottom
        )
        pt.x += margin.left
        pt.y += margin.top
        return pt
    }

    private fun toHueSat(x: Int, y: Int): FloatArray {
        // Mouse coordinates are shifted into the wheel's own area before conversion.
        val x2 = x - margin.left
        val y2 = y - margin.top
        return wheel.toHueSat(
            x2, y2,
            width - margin.left - margin.right,
            height - margin.top - margin.bottom
        )
    }

    /**
     * These extensions give other code access to the private model and to the coordinate
     * conversion.
     */
    companion object {
        val ColorWheelPanel.colorModel: HsbColorModel
            get() = this.model

        fun ColorWheelPanel.pointToHueSat(x: Int, y: Int): FloatArray {
            return this.toHueSat(x, y)
        }
    }
}
