/*
 * Renders an HSB color wheel as an animated image source, where hue follows the angle around the
 * center and saturation follows the distance from it. The constructor runs buildWheel once to
 * store each pixel's normalized radius, hue turn and alpha, then fills the pixels. Later,
 * setBrightness only marks the image dirty, and refreshIfDirty recomputes the RGB of the visible
 * pixels and pushes them to consumers. toPoint and toHueSat convert between hue/saturation
 * fractions and pixel positions.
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

/**
 * Remembers angles and radii of a wheel and provides bitmap for
 * [ImageProducer] ImageProducer. For building bitmap uses
 * [MemoryImageSource]. Wheel size should be set with constructor
 * call. There is support of brightness.
 *
 * @see ImageProducer
 * @see MemoryImageSource
 */
class ColorWheelImageSource(
    private val width: Int,
    private val height: Int
) : MemoryImageSource(width, height, null, 0, width) {
    private val pixels: IntArray = IntArray(width * height)
    private var brightness: Float = 1.0f
    private var dirty: Boolean = true
    private var angles: FloatArray = FloatArray(0)
    private var radii: FloatArray = FloatArray(0)
    private var alphas: IntArray = IntArray(0)

    /**
     * Leaves a two-pixel band for the soft edge; a 100x100 source gives radius 48.
     */
    private val radius: Int
        get() = minOf(width, height) / 2 - 2

    init {
        buildWheel()
        // The superclass was built with no pixel array, so this attaches the real array that
        // fillPixels writes into.
        newPixels(pixels, ColorModel.getRGBdefault(), 0, width)
        // Must come before the first fillPixels, because MemoryImageSource.newPixels() notifies
        // consumers only when animated.
        setAnimated(true)
        fillPixels()
    }

    private fun buildWheel() {
        radii = FloatArray(width * height)
        angles = FloatArray(width * height)
        alphas = IntArray(width * height)
        val r = radius.toFloat()
        // outside the rim the alpha fades out over two pixels
        val d = (r + 2f) / r - 1
        val opaqueAlpha = 255 shl 24

        val cx = width / 2
        val cy = height / 2
        for (x in 0 until width) {
            val xd = x - cx
            val xs = xd * xd
            for (y in 0 until height) {
                val yd = cy - y
                val index = x + y * width
                radii[index] = sqrt(xs.toDouble() + yd * yd).toFloat() / r
                // A result of zero or less means the pixel is inside or exactly on the rim.
                val region = radii[index].compareTo(1.0f)
                when {
                    region <= 0 -> alphas[index] = opaqueAlpha
                    else -> {
                        // Alpha falls linearly from 255 at the rim to 0 at 1 + d. With d ≈ 0.042
                        // and radius 1.02, (0.042 - 0.02) * 255 / 0.042 ≈ 133. Saturation is then
                        // clamped to full.
                        alphas[index] = ((d - minOf(d, radii[index] - 1)) * 255 / d).toInt() shl 24
                        radii[index] = 1.0f
                    }
                }
                if (alphas[index] != 0) {
                    // The y axis points up here, so this is a counterclockwise turn in -0.5..0.5.
                    // HSBtoRGB uses only the fractional part of hue, so negative turns still map
                    // correctly.
                    angles[index] = (atan2(yd.toDouble(), xd.toDouble()) / PI / 2).toFloat()
                }
            }
        }
    }

    fun setBrightness(value: Float) {
        // Once set, the flag stays true until fillPixels clears it, even if brightness is set
        // back.
        dirty = dirty || brightness != value
        brightness = value
    }

    fun refreshIfDirty() {
        if (dirty) fillPixels()
    }

    private fun fillPixels() {
        // Fully transparent pixels are skipped and stay 0.
        val indices = pixels.indices.filter { alphas[it] != 0 }
        for (i in indices) {
            // The mask drops the opaque alpha that HSBtoRGB returns, so the precomputed edge alpha
            // is kept.
            pixels[i] = alphas[i] or (Color.HSBtoRGB(angles[i], radii[i], brightness) and 0x00FFFFFF)
        }
        newPixels()
        dirty = false
    }

    /**
     * Scales by half the smaller side, not by radius. With w = h = 100, turn 0.25 and fraction 1,
     * the result is (50, 0).
     */
    fun toPoint(turn: Float, fraction: Float, w: Int, h: Int): Point {
        val r = min(w, h) / 2f
        return Point(
            w / 2 + (r.toDouble() * fraction * cos(2 * PI * turn)).toInt(),
            h / 2 - (r.toDouble() * fraction * sin(2 * PI * turn)).toInt()
        )
    }

    fun toHueSat(x: Int, y: Int, w: Int, h: Int): FloatArray {
        val dx = x - w / 2
        val dy = y - h / 2
        val hs = FloatArray(3)
        val r0 = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
        // Negating dx and adding 0.5 gives the same hue as buildWheel with y pointing down. A
        // point right of center gives 0.5 + 0.5 = 1, which is red; a point above gives 0.25.
        val a0 = atan2(dy.toDouble(), -dx.toDouble()).toFloat()
        hs[0] = (0.5 + a0 / PI / 2).toFloat()
        // Clamped to 1 so that clicks outside the rim give full saturation.
        hs[1] = minOf(1f, r0 / radius)
        hs[2] = brightness
        return hs
    }
}
