/*
 * Repaints a region of a cached image as a glass-like relief. Each pixel's alpha is compared with
 * its upper-left neighbour's, and the resulting map is box-blurred, stretched to full range and
 * used as the alpha of a single colour. The colour is the only state, so it alone decides
 * equality, hashing, copies and the versioned external form.
 */
package com.talsalia.core.watermark.items

import com.talsalia.freeimage.ImageFactory
import java.awt.Color
import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt
import java.io.Externalizable
import java.io.ObjectInput
import java.io.ObjectOutput
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class GlassFilter : AsyncCachedWatermarkItem, Externalizable {
    private var color: Int

    /**
     * Externalizable needs this no-argument constructor for deserialisation.
     */
    constructor() {
        color = 0xffffff
    }

    constructor(proxy: com.talsalia.core.watermark.proxies.v64.GlassFilter) {
        color = proxy.color
    }

    constructor(filterColor: Int) {
        color = filterColor
    }

    constructor(filterColor: Color) : this(filterColor.rgb and 0xffffff)

    override val kind: Int
        get() = 1

    /**
     * At least 1, otherwise 1% of the smaller side; for example, 400 by 300 gives 3.0.
     */
    override fun computePadding(width: Double, height: Double): Double {
        return max(1.0, min(width, height) / 100)
    }

    override fun paintToCache(
        image: BufferedImage,
        radius: Double,
        width: Int,
        height: Int,
        context: WatermarkItem
    ) {
        val size = width * height
        val grey = ShortArray(size)
        val grey2 = ShortArray(size)
        var i = 0
        val imgWidth: Int = image.width
        val buff = image.raster.dataBuffer as DataBufferInt
        val raster: IntArray = ImageFactory.getPixels(buff)
        for (y in 0 until height) {
            for (x in 0 until width) {
                var alpha: Int
                val pos = x + y * imgWidth
                // imgWidth, not width, is the raster's row stride.
                if (pos < 1 + imgWidth) {
                    //no upper-left pixel: shift just the alpha
                    alpha = ((raster[pos] shr 24) + 127) and 0xff
                } else {
                    //average alpha with the inverted upper-left alpha
                    alpha =
                        ((raster[pos] shr 24 and 0xff) + ((255 - (raster[pos - 1 - imgWidth] shr 24)) and 0xff)) / 2
                }
                if (alpha == 127) alpha = 0 //the neutral level counts as empty
                grey[i] = alpha.toShort()
                ++i
            }
        }
        BoxBlur.blur(grey, grey2, width, height, radius.roundToInt())
        // Stretches the peak to 255; with a peak of 150, a value of 75 becomes 127. An all-zero
        // map stays zero.
        val max = grey2.maxOrNull()?.toInt() ?: 0
        i = 0
        for (y in 0 until height) {
            for (x in 0 until width) {
                val pos = x + y * imgWidth
                val g = if (max == 0) 0 else (grey2[i] * 255) / max
                val a = (g shl 24)
                raster[pos] = color or a
                ++i
            }
        }
        ImageFactory.markDirty(buff)
    }

    override fun equals(other: Any?): Boolean {
        return other is GlassFilter && other.color == color
    }

    override fun hashCode(): Int {
        return color
    }

    override fun copy(): BaseWatermarkItem {
        return GlassFilter(color)
    }

    override fun readExternal(input: ObjectInput) {
        var code = input.readInt()
        // Only version 1 carries a colour. Any other code sets white and reads nothing further.
        if (code == 1) {
            color = input.readInt()
        } else {
            //unknown data - fall back to white
            color = Color.white.rgb and 0xffffff
        }
    }

    override fun writeExternal(output: ObjectOutput) {
        output.writeInt(1) //version
        output.writeInt(color)
    }

    companion object {
        private const val serialVersionUID = 6234993728631562522L
    }
}
