/*
 * Draws a hue/saturation wheel for an HsbColorModel and, when the model says so, a marker at the
 * current colour. The wheel image comes from a HueWheelImage that is rebuilt when the inner size
 * changes and gets the model's brightness on every paint. The mouse handler maps points back
 * through the same HueWheelImage, so drawing and picking share one coordinate mapping. A listener
 * repaints the panel on model changes, and setModel moves it to the new model.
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

    private val padding: Insets = Insets(2, 2, 2, 2)
    private var buffer: Image? = null
    internal var model: HsbColorModel = HsbColorModel()
    /**
     * Starts at 0×0 and is replaced in drawWheel once the panel has a size. toPoint and
     * toHueSaturation use whichever instance is current.
     */
    private var pixelSource: HueWheelImage = createPixelSource(0, 0)
    private val modelListener: () -> Unit = RepaintAction(this)

    init {
        layout = BorderLayout()
        model.addListener(modelListener)
        addMouseHandler()
        isOpaque = false
    }

    /**
     * Gives the side of the largest square inside the padding. For example, a 120×100 panel with 2
     * px padding gives min(116, 96) = 96.
     */
    fun getDiameter() : Int {
        return min(
            width - padding.left - padding.right,
            height - padding.top - padding.bottom
        )
    }

    private fun getHuePoint() : Point {
        // Hue (0–360) and saturation (0–100) are normalized to 0–1 before being mapped to a point.
        val pNormal = model.getComponent(0) / 360f
        val radius = model.getComponent(1) / 100f
        return toPoint(pNormal, radius)
    }

    private fun addMouseHandler() {
        val handler = ColorWheelMouseHandler(this)
        addMouseListener(handler)
        addMouseMotionListener(handler)
    }

    fun setModel(model: HsbColorModel) {
        // The listener must move with the model; otherwise the old model would keep repainting
        // this panel and the new one would not.
        this.model.removeListener(modelListener)
        this.model = model
        this.model.addListener(modelListener)
    }

    override fun getPreferredSize(): Dimension {
        return Dimension(100, 100)
    }

    override fun paintComponent(g: Graphics) {
        val d = g as Graphics2D
        drawWheel(d)
        if(model.isMarkerShown()) {
            drawMarker(d)
        }
    }

    private fun createPixelSource(width: Int, height: Int): HueWheelImage {
        // Negative sizes, which occur when the panel is smaller than its padding, are clamped to
        // 0.
        return HueWheelImage(max(0, width), max(0, height))
    }

    private fun drawWheel(d: Graphics2D) {
        val cw = width - padding.left - padding.right
        val ch = height - padding.top - padding.bottom
        // The outline circle is 2 px smaller than the inner square, so an inner size of 96 gives a
        // 94 px circle centred in the inner area.
        val arcDim = min(cw, ch) - 2
        // The buffer is rebuilt only when the inner size changes, and the old image is flushed
        // first.
        if (buffer == null || buffer!!.getWidth(this) != cw || buffer!!.getHeight(this) != ch) {
            buffer?.flush()
            pixelSource = createPixelSource(cw, ch)
            buffer = createImage(pixelSource)
        }
        // The brightness component (0–100) becomes 0–1 and is pushed on every paint, so a
        // brightness change needs no new buffer.
        pixelSource.setBrightness(model.getComponent(2) / 100f)
        pixelSource.refresh()
        d.drawImage(buffer, padding.left, padding.top, this)
        d.color = Color.BLACK
        d.stroke = StrokeStyles.outlineStroke
        d.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON
        )
        d.drawOval(padding.left + (cw - arcDim) / 2, padding.top + (ch - arcDim) / 2, arcDim, arcDim)
    }

    private fun drawMarker(d: Graphics2D) {
        val pt = getHuePoint()
        // The ring is black when brightness is above 50 and white otherwise.
        d.color = if (model.getComponent(2) > 50) Color.black else Color.white
        val outer = 26
        val inner = 18
        // A 26 px ring holds an 18 px swatch of the model's colour, both centred on the hue point,
        // which leaves a 4 px border.
        d.fillOval(pt.x - outer / 2, pt.y - outer / 2, outer, outer)
        d.color = model.color
        d.fillOval(pt.x - inner / 2, pt.y - inner / 2, inner, inner)
    }

    private fun toPoint(hue: Float, sat: Float): Point {
        val pt = pixelSource.polarToPoint(
            hue,
            sat,
            width - padding.left - padding.right,
            height - padding.top - padding.bottom
        )
        // pixelSource works in inner coordinates, so the padding is added back here;
        // toHueSaturation subtracts it for the reverse mapping.
        pt.x += padding.left
        pt.y += padding.top
        return pt
    }

    internal fun toHueSaturation(x: Int, y: Int) : FloatArray {
        return pixelSource.hsbAt(
            x - padding.left,
            y - padding.top,
            width - padding.left - padding.right,
            height - padding.top - padding.bottom
        )
    }
}
