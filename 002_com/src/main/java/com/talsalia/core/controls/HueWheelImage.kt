/*
 * Produces an animated image of a colour wheel. Hue follows the angle around the centre,
 * saturation follows the distance from the centre, and all pixels share one brightness.
 * computeTables fills the per-pixel hue, saturation and alpha tables once. updatePixels combines
 * these tables with the current brightness and pushes the result to image consumers through
 * newPixels. setBrightness only marks the image dirty, so callers must call refresh to redraw it.
 * hsbAt and polarToPoint convert between screen positions and wheel coordinates.
 */
package com.talsalia.core.controls

import java.awt.Color
import java.awt.Point
import java.awt.image.ColorModel
import java.awt.image.MemoryImageSource
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

class HueWheelImage(
    width: Int,
    height: Int
) : MemoryImageSource(width, height, null, 0, width) {
    private val width: Int = width
    private val height: Int = height
    private val pixels: IntArray
    private var brightness: Float = 1.0f

    private var dirty: Boolean = true
    private var hues: FloatArray = FloatArray(0)
    private var distances: FloatArray = FloatArray(0)
    private var alphas: IntArray = IntArray(0)

    init {
        this.pixels = IntArray(width * height)
        computeTables()
        newPixels(pixels, ColorModel.getRGBdefault(), 0, width)
        setAnimated(true)
        updatePixels()
    }

    private fun radius(): Int {
        // The wheel's radius leaves a two-pixel rim for anti-aliasing. For example, a 100x80 image
        // gives 80/2-2 = 38.
        return min(width, height) / 2 - 2
    }

    private fun computeTables() {
        alphas = IntArray(width * height)
        hues = FloatArray(width * height)
        distances = FloatArray(width * height)

        val r = radius()
        // The rim width is expressed as a fraction of the radius, which simplifies to 2/r. For r =
        // 38 it is about 0.053.
        val f = (r + 2).toFloat() / r - 1.0f
        val cx = width / 2
        val cy = height / 2

        for (x in 0 until width) {
            val dx = x - cx
            for (y in 0 until height) {
                val dy = cy - y
                val idx = x + y * width

                distances[idx] = sqrt((dx * dx + dy * dy).toDouble()).toFloat() / r
                val outside = if (distances[idx] < 1.0f) -1 else if (distances[idx] == 1.0f) 0 else 1
                // Opaque inside the wheel; outside, alpha fades out across the rim
                if (outside <= 0) {
                    // This value is 0xFF000000, so the pixel is fully opaque.
                    alphas[idx] = -16777216.toInt()
                } else {
                    // Alpha falls linearly from 255 at distance 1 to 0 at distance 1+f. Halfway
                    // across the rim it gives 127 shifted into the alpha byte. The distance is
                    // then clamped to 1 so rim pixels get full saturation.
                    alphas[idx] = ((f - min(f, distances[idx] - 1.0f)) * 255 / f).toInt() shl 24
                    distances[idx] = 1.0f
                }
                // Fully transparent pixels keep hue 0, and updatePixels skips them too.
                if (alphas[idx] == 0) continue
                // The hue lies in (-0.5, 0.5]. HSBtoRGB uses only the fractional part, so negative
                // hues wrap around.
                hues[idx] = (atan2(dy.toDouble(), dx.toDouble()) / Math.PI / 2.0).toFloat()
            }
        }
    }

    fun setBrightness(value: Float) {
        // dirty is set only when the value really changes, and it stays set until updatePixels
        // clears it.
        dirty = dirty or (brightness != value)
        brightness = value
    }

    fun refresh() {
        if (dirty) updatePixels()
    }

    private fun updatePixels() {
        for (idx in pixels.indices
            .filter { alphas[it] != 0 }) {
            // The RGB bits from HSBtoRGB are masked off and replaced with the precomputed alpha
            // byte.
            pixels[idx] = Color.HSBtoRGB(hues[idx], distances[idx], brightness) and 0xFFFFFF or alphas[idx]
        }
        newPixels()
        dirty = false
    }

    /**
     * The brightness argument is used as the angle, measured in turns. The y axis is flipped for
     * screen coordinates, and the radius here is half the smaller side, without the two-pixel rim.
     */
    fun polarToPoint(
        brightness: Float,
        distance: Float,
        width: Int,
        height: Int
    ): Point {
        val radius = min(width, height) / 2.0f
        return Point(
            width / 2 + (radius.toDouble() * distance * cos(brightness * Math.PI * 2.0)).toInt(),
            height / 2 - (radius.toDouble() * distance * sin(brightness * Math.PI * 2.0)).toInt()
        )
    }

    /**
     * Adding 0.5 to atan2(dy, -dx) turns it into the same hue as computeTables, modulo one, in the
     * range (0, 1]. Saturation uses the field-based radius() and is capped at 1.
     */
    fun hsbAt(x: Int, y: Int, width: Int, height: Int): FloatArray {
        val dx = x - width / 2
        val dy = y - height / 2
        return floatArrayOf(
            (0.5 + atan2(dy.toDouble(), -dx.toDouble()).toFloat() / Math.PI / 2.0).toFloat(),
            min(1.0f, sqrt((dx * dx + dy * dy).toDouble()).toFloat() / radius()),
            brightness
        )
    }
}
