/*
 * Shifts each row of the cached picture of a watermark item sideways by an amount taken from a
 * smoothed noise wave. The noise comes from a fixed seed, so the same cache height always gives
 * the same wave. As a kind-1 filter it draws the item itself, and computePadding reserves room at
 * the sides for the shifted rows.
 */
package com.talsalia.core.watermark.items

import com.talsalia.freeimage.ImageFactory
import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt
import java.io.Externalizable
import java.io.ObjectInput
import java.io.ObjectOutput
import java.util.Random
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Draws the item with its rows shifted sideways along a smooth random wave, at most [maxShift] of the
 * item's width.
 */
class WarpFilter(private var maxShift: Double) : CachedWatermarkItem(), Externalizable {

    constructor() : this(0.03)

    constructor(proxy: com.talsalia.core.watermark.proxies.v64.WarpFilter) : this(proxy.maxShift)

    override val kind: Int
        get() = 1

    /**
     * E.g. an item 200 wide with the default 0.03 gets 200 × 0.03 + 1 = 7 pixels.
     */
    override fun computePadding(width: Double, height: Double): Double = width * maxShift + 1

    override fun paintToCache(cache: BufferedImage, margin: Double, cacheWidth: Int, cacheHeight: Int, item: WatermarkItem) {
        // Fewer than four rows are left unwarped.
        if (cacheHeight < 4) return
        val noise = ByteArray(cacheHeight)
        Random(SEED).nextBytes(noise)
        val wave = ByteArray(cacheHeight)
        // smooth fills wave from noise using a window of a twentieth of the height, at least 1
        // (200 rows give 10), and returns the divisor that maps wave values onto the shift limit;
        // a zero return leaves the picture as it is.
        val largest = smooth(noise, wave, Math.max(1, cacheHeight / 20))
        if (largest == 0.0) return
        // The content width times maxShift: 200 pixels at 0.03 allow 6.
        val shiftLimit = (cacheWidth - 2 * margin) * maxShift
        val buffer = cache.raster.dataBuffer as DataBufferInt
        val pixels = ImageFactory.getPixels(buffer)
        val stride = cache.width
        val row = IntArray(cacheWidth)
        for (y in 0 until cacheHeight) {
            val shift = (wave[y] / largest * shiftLimit).roundToInt()
            if (shift == 0) continue
            // The row is copied first because a pixel is read from the left of where it is
            // written, so reading in place would pick up pixels already moved.
            System.arraycopy(pixels, y * stride, row, 0, cacheWidth)
            for (x in 0 until cacheWidth) {
                val from = x - shift
                // Pixels shifted in from outside the row become fully transparent.
                pixels[x + y * stride] = if (from in 0 until cacheWidth) row[from] else 0
            }
        }
        ImageFactory.markDirty(buffer)
    }

    override fun copy(): BaseWatermarkItem = WarpFilter(maxShift)

    override fun equals(other: Any?): Boolean = other is WarpFilter && abs(maxShift - other.maxShift) < 0.0001

    override fun hashCode(): Int = maxShift.hashCode()

    override fun writeExternal(output: ObjectOutput) {
        output.writeInt(1)
        output.writeDouble(maxShift)
    }

    override fun readExternal(input: ObjectInput) {
        // Any other version falls back to the default 0.03.
        maxShift = if (input.readInt() == 1) input.readDouble() else 0.03
    }

    companion object {
        private const val serialVersionUID = -3183253229089833466L

        /** The wave is the same each time the item is drawn. */
        private const val SEED = 64L
    }
}
