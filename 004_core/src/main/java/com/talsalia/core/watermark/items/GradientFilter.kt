/*
 * Recolours the cached picture of a watermark item with a two-colour linear gradient, keeping each
 * pixel's alpha. As a kind-1 filter it draws the item itself: paintToCache rewrites the cache's
 * pixels in place, and equals, copy and the external form cover the three settings.
 */
package com.talsalia.core.watermark.items

import com.talsalia.freeimage.ImageFactory
import java.awt.Color
import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt
import java.io.Externalizable
import java.io.ObjectInput
import java.io.ObjectOutput

/** Draws the item filled with a gradient from [startColor] to [endColor], left to right or top to bottom. */
class GradientFilter(
    private var startColor: Color,
    private var endColor: Color,
    private var horizontal: Boolean
) : CachedWatermarkItem(), Externalizable {

    constructor() : this(Color.WHITE, Color.BLACK, false)

    constructor(proxy: com.talsalia.core.watermark.proxies.v64.GradientFilter) :
        this(proxy.startColor, proxy.endColor, proxy.horizontal)

    override val kind: Int
        get() = 1

    override fun paintToCache(cache: BufferedImage, margin: Double, cacheWidth: Int, cacheHeight: Int, item: WatermarkItem) {
        val buffer = cache.raster.dataBuffer as DataBufferInt
        val pixels = ImageFactory.getPixels(buffer)
        val stride = cache.width
        // One less than the extent, so the last column or row reaches t = 1: a width of 101 gives
        // 100, and a width of 1 gives 1 with t staying 0.
        val length = Math.max(1, (if (horizontal) cacheWidth else cacheHeight) - 1)
        for (y in 0 until cacheHeight) {
            for (x in 0 until cacheWidth) {
                val pos = x + y * stride
                val a = pixels[pos] ushr 24
                // Fully transparent pixels are left untouched.
                if (a == 0) continue
                val t = (if (horizontal) x else y).toDouble() / length
                // Only red, green and blue of the two colours are used; their alpha plays no part
                // here.
                val r = mix(startColor.red, endColor.red, t)
                val g = mix(startColor.green, endColor.green, t)
                val b = mix(startColor.blue, endColor.blue, t)
                // the item's own alpha is kept, its colour replaced
                pixels[pos] = (a shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        ImageFactory.markDirty(buffer)
    }

    /**
     * A linear mix, truncated and clamped: 255 to 0 at t 0.5 gives 127.
     */
    private fun mix(from: Int, to: Int, t: Double): Int = (from + (to - from) * t).toInt().coerceIn(0, 255)

    override fun copy(): BaseWatermarkItem = GradientFilter(startColor, endColor, horizontal)

    override fun equals(other: Any?): Boolean {
        return other is GradientFilter && startColor == other.startColor && endColor == other.endColor &&
            horizontal == other.horizontal
    }

    override fun hashCode(): Int = 31 * (31 * startColor.hashCode() + endColor.hashCode()) + horizontal.hashCode()

    override fun writeExternal(output: ObjectOutput) {
        output.writeInt(1)
        // Colours are stored as ARGB ints and read back with their alpha.
        output.writeInt(startColor.rgb)
        output.writeInt(endColor.rgb)
        output.writeBoolean(horizontal)
    }

    override fun readExternal(input: ObjectInput) {
        // Any other version leaves the current settings as they are.
        if (input.readInt() == 1) {
            startColor = Color(input.readInt(), true)
            endColor = Color(input.readInt(), true)
            horizontal = input.readBoolean()
        }
    }

    companion object {
        private const val serialVersionUID = 8408608124105503588L
    }
}
