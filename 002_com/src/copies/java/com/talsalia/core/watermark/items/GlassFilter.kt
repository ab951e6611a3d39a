/*
 * Produces the same glass effect as a cached renderer. renderToCache turns the image's alpha into
 * a diagonal-difference map and blurs it with BoxBlur2. It then writes the blurred map back as
 * alpha, normalised to its maximum, over the RGB in color, and calls ImageFactory.markDirty on the
 * buffer. Instances compare and hash by color and serialize as version 1 followed by the colour.
 */
package com.talsalia.core.watermark.items

import java.awt.Color
import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt
import java.io.Externalizable
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput
import com.talsalia.freeimage.ImageFactory
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class GlassFilter : AsyncCachedRenderer, Externalizable {

    private var color: Int = 0

    constructor(color: Int) {
        this.color = color
    }

    constructor(color: Color) : this(color.rgb and 0xffffff)

    /**
     * The Color constructor masks off alpha, so the default colour is 0xFFFFFF.
     */
    constructor() : this(Color.WHITE)

    constructor(p: com.talsalia.core.watermark.proxies.v64.GlassFilter) : this(p.color)

    override fun computePadding(comboRadius: Double, comboOpacity: Double): Double {
        // Never below 1; otherwise a hundredth of the smaller argument, so 300 and 500 give 3.
        return max(1.0, min(comboRadius, comboOpacity) / 100.0)
    }

    override fun renderType(): Int = 1

    override fun renderToCache(img: BufferedImage, radius: Double, width: Int, height: Int, watermark: WatermarkItem) {
        val imgAlpha = ShortArray(width * height)
        val blurAlpha = ShortArray(width * height)
        var outPos = 0

        val dst = img.raster.dataBuffer as DataBufferInt
        val data = ImageFactory.getPixels(dst)

        var p = 0
        for (y in 0 until height) {
            // Each row starts at p × image width, since width can be less than the image's own
            // width.
            var pos = p * img.width
            for (col in 0 until width) {
                // Leading pixels shift their alpha by 127; the rest average their alpha
                // with the inverted alpha of the upper-left neighbour
                val a = if (pos < img.width + 1) {
                    // The alpha byte is masked before the shift, so alpha 0 becomes 127 and is
                    // stored as 0, while alpha 200 wraps to 71.
                    val `val` = data[pos] shr 24 and 0xff
                    `val` + 127 and 0xff
                } else {
                    ((data[pos] shr 24 and 0xff) + (255 - (data[pos - img.width - 1] shr 24) and 0xff)) shr 1
                }
                imgAlpha[outPos] = (if (a == 127) 0 else a).toShort()
                pos++
                outPos++
            }
            p++
        }

        BoxBlur2.blur(imgAlpha, blurAlpha, width, height, radius.roundToInt())
        val m = 255
        // Zero when the map is empty or fully transparent; the maxOf(bc, 1) below guards the
        // division.
        val bc = blurAlpha.maxOrNull()?.toInt() ?: 0

        outPos = 0
        p = 0
        while (p < height) {
            var pos = p * img.width
            for (j in 0 until width) {
                // Blurred alpha normalised to the maximum, combined with the filter colour
                data[pos] = (blurAlpha[outPos++] * m / maxOf(bc, 1) shl 24) or color
                pos++
            }
            p++
        }

        ImageFactory.markDirty(dst)
    }

    override fun equals(o: Any?): Boolean {
        return o is GlassFilter && o.color == color
    }

    override fun hashCode(): Int = color

    @Throws(IOException::class)
    override fun writeExternal(out: ObjectOutput) {
        // Version tag, then colour, the order readExternal expects.
        out.writeInt(1)
        out.writeInt(color)
    }

    @Throws(IOException::class)
    override fun readExternal(oin: ObjectInput) {
        val version = oin.readInt()
        if (version == 1) {
            this.color = oin.readInt()

        } else {
            this.color = Color.WHITE.rgb
        }
    }

    override fun copy(): AbstractItemRenderer {
        return GlassFilter(color)
    }

    companion object {
        private const val serialVersionUID = 6234993728631562522L
    }
}
