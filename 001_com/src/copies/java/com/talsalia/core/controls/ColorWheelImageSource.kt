/*
 * Builds an ARGB image of an HSB colour wheel, where hue comes from the angle around the centre,
 * saturation from the distance to it, and one brightness is shared by every pixel. computeMap
 * works out each pixel's hue, saturation and alpha once, at construction. updatePixels then
 * combines these with the current brightness and pushes the result to consumers. setBrightness
 * only marks the image dirty, so the new brightness appears only after refresh is called.
 * pointToHsb and hueSatToPoint convert between panel coordinates and wheel colours.
 */
package com.talsalia.core.controls

import java.awt.Color
import java.awt.Point
import java.awt.image.ColorModel
import java.awt.image.MemoryImageSource
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

class ColorWheelImageSource(w: Int, h: Int) : MemoryImageSource(w, h, null, 0, w) {
    private val width: Int
    private val height: Int
    private var brightness = 1.0f

    private val pixels: IntArray
    private var hues = FloatArray(0)
    private var distances = FloatArray(0)
    private var alphas = IntArray(0)

    private var dirty = true

    /**
     * Keeps 2 pixels for the fading rim; for example, a 100x80 image gives a radius of 38.
     */
    private val radius: Int get() {
        return min(width, height) / 2 - 2
    }

    init {
        this.width = w
        this.height = h

        pixels = IntArray(width * height)

        computeMap()
        newPixels(pixels, ColorModel.getRGBdefault(), 0, width)
        // Animated mode is needed for the later no-argument newPixels calls to reach image
        // consumers.
        setAnimated(true)

        updatePixels()
    }

    private fun computeMap() {
        hues = FloatArray(width * height)
        alphas = IntArray(width * height)
        distances = FloatArray(width * height)

        val r = radius.toFloat()
        // Width of the fading rim outside the wheel, relative to the radius
        val fringe = (r + 2.0f) / r - 1.0f

        val centerX = width / 2
        val centerY = height / 2

        for (x in 0..<width) {
            val dxSquared = (x - centerX) * (x - centerX)

            for (y in 0..<height) {
                // The y axis is flipped, so hue angles grow counterclockwise as seen on screen.
                val dy = centerY - y
                val index = x + y * width

                distances[index] = sqrt((dxSquared + dy * dy).toDouble()).toFloat() / r

                val distance = distances[index]

                if (distance <= 1.0f) {
                    alphas[index] = 0xff shl 24
                }
                else {
                    // Alpha fades linearly from 255 at the edge to 0 at distance 1 + fringe;
                    // halfway across the rim it is 127. Saturation is then clamped to 1.
                    alphas[index] = ((fringe - min(fringe, distance - 1.0f)) * 255 / fringe).toInt() shl 24
                    distances[index] = 1.0f
                }

                if (alphas[index] != 0) {
                    // atan2/PI/2 spans -0.5..0.5, and HSBtoRGB uses only the fractional part, so
                    // negative hues wrap around. Transparent pixels keep hue 0 and are never
                    // painted.
                    hues[index] = ((atan2(dy.toDouble(), (x - centerX).toDouble()) / PI) / 2.0).toFloat()
                }
            }
        }
    }

    fun setBrightness(value: Float) {
        // Setting the same value again leaves dirty unchanged; only updatePixels clears it.
        dirty = dirty || brightness != value
        brightness = value
    }

    fun refresh() {
        if (dirty) {
            updatePixels()
        }
    }

    private fun updatePixels() {
        for (i in pixels.indices) {
            if (alphas[i] != 0) {
                // Alpha comes from the map, and only the RGB bits come from HSBtoRGB.
                pixels[i] = alphas[i] or (0x00ffffff and Color.HSBtoRGB(hues[i], distances[i], brightness))
            }
        }
        newPixels()
        dirty = false
    }

    fun hueSatToPoint(hue: Float, sat: Float, w: Int, h: Int): Point {
        val r = min(w, h) / 2.0f
        val px = w / 2 + (r.toDouble() * sat.toDouble() * cos(hue * PI * 2.0)).toInt()
        // Screen y grows downward, so the sine term is subtracted.
        val py = h / 2 - (r.toDouble() * sat.toDouble() * sin(hue * PI * 2.0)).toInt()
        return Point(px, py)
    }

    fun pointToHsb(x: Int, y: Int, w: Int, h: Int): FloatArray {
        val dx = x - w / 2
        val dy = y - h / 2
        val distance = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
        val angle = atan2(dy.toDouble(), (-dx).toDouble()).toFloat()

        val retVal = FloatArray(3)
        // A point directly above the centre gives 0.5 + (-PI/2)/PI/2 = 0.25, the same hue the map
        // draws there.
        retVal[0] = (0.5 + angle / Math.PI / 2.0).toFloat()
        // Points beyond the radius snap to full saturation.
        retVal[1] = min(1.0f, distance / radius)
        retVal[2] = brightness
        return retVal
    }
}
