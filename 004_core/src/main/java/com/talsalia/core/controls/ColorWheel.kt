/*
 * Renders an HSB color wheel into an animated in-memory image, with hue following the angle around
 * the center and saturation the distance from it. Per-pixel tables are built once, and
 * updatePixels fills the pixels from them at the current brightness. setBrightness only marks the
 * image dirty, and refresh redraws it.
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

internal const val DEFAULT_BRIGHTNESS = 1.0f
class ColorWheel(private val w: Int, private val h: Int) : MemoryImageSource(w, h, null, 0, w) {
    private val pixels: IntArray = IntArray(w * h)
    private var brightness = DEFAULT_BRIGHTNESS
    private var dirty = true
    private var hues = FloatArray(0)
    private var saturations = FloatArray(0)
    private var alphaMask = IntArray(0)

    init {
        computeTables()
        newPixels(pixels, ColorModel.getRGBdefault(), 0, w)
        // Animation must be on before updatePixels, since the no-argument newPixels only notifies
        // consumers of an animated source.
        setAnimated(true)
        updatePixels()
    }

    private fun radius() = min(w, h) / 2 - 2

    private fun computeTables() {
        saturations = FloatArray(w * h)
        hues = FloatArray(w * h) 
        alphaMask = IntArray(w * h) 
        val r = radius().toFloat()
        // Equals 2/r, a two-pixel fade band in normalized units. With w=h=100, r=48 and the band
        // is about 0.042, so a pixel at distance 49 gets alpha about 127, and one at 50 gets 0.
        val falloffWindow = (r + 2.0f) / r - 1.0f
        val x0 = w / 2
        val y0 = h / 2
        for (x in 0 until w) {
            val dx = x - x0
            val dx2 = dx * dx
            for (y in 0 until h) {
                val dy = y0 - y
                val dy2 = dy * dy + dx2
                val i = x + y * w
                saturations[i] = (sqrt(dy2.toDouble()).toFloat()) / r
                if (saturations[i] <= 1.0f) {
                    alphaMask[i] = 0xff000000.toInt()
                } else {
                    // Just outside the radius the alpha fades out to smooth the edge
                    alphaMask[i] = ((falloffWindow - min(falloffWindow, saturations[i] - 1.0f)) * 255 / falloffWindow).toInt() shl 24
                    saturations[i] = 1.0f
                }
                // Fully transparent pixels keep no hue and are skipped by updatePixels.
                if (alphaMask[i] != 0) 
                    hues[i] = (atan2(dy.toDouble(), dx.toDouble())
                            / Math.PI / 2).toFloat()
            }
        }
    }

    fun setBrightness(brightness: Float) {
        // Stays dirty until refresh redraws, and setting the same value again adds no redraw.
        dirty = dirty || this.brightness != brightness
        this.brightness = brightness
    }

    fun refresh() {
        if (dirty) {
            updatePixels()
        }
    }

    private fun updatePixels() {
        pixels.indices.filter { i -> alphaMask[i] != 0 }.forEach { i ->
            pixels[i] = 0x00ffffff and Color.HSBtoRGB(hues[i], saturations[i], brightness) or alphaMask[i]
        }
        newPixels()
        dirty = false
    }


    fun polarToPoint(hue: Float, saturation: Float, w: Int, h: Int): Point {
        val radius = min(w, h).toFloat() / 2
        // Example: for w=h=100, hue 0.25 and saturation 1, the point is (50, 0), the top center.
        return Point(w / 2 + (radius.toDouble() * saturation * cos(hue * Math.PI * 2)).toInt(),
                h / 2 - (radius.toDouble() * saturation * sin(hue * Math.PI * 2)).toInt())
    }

    fun getHsbAt(x: Int, y: Int, w: Int, h: Int): FloatArray {
        val dx = x - w / 2
        val dy = y - h / 2
        val dist = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
        val angle = atan2(dy.toDouble(), -dx.toDouble()).toFloat()
        // Adding 0.5 to atan2(dy, -dx) matches the table hues: a point straight above the center
        // gives 0.25, as in computeTables.
        return floatArrayOf((0.5 + angle / Math.PI / 2.0).toFloat(),
                minOf(1f, dist / radius()),
                brightness)
    }
}
