/*
 * Paints a single-colour halo derived from the alpha channel of the cached image. renderToCache
 * makes two passes over the top-left cacheWidth × cacheHeight region. The first pass builds a map
 * that sets each pixel's alpha against the inverted alpha of its upper-left neighbour, so flat
 * areas drop to zero. BoxBlur blurs that map, and the second pass writes it back as alpha over the
 * fixed RGB in color, scaled so the largest value becomes 255. Instances compare and hash by color
 * alone and serialize as a version number followed by the colour.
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

class GlassFilter : AsyncCachedPainter, Externalizable {
    companion object {
        private const val serialVersionUID = 6234993728631562522L
    }

    private var color: Int = 0

    /**
     * With no argument the colour is white, 0xFFFFFF, with its alpha byte zero.
     */
    constructor() : this(0xFFFFFF)

    /**
     * Only the RGB bits are kept, because renderToCache ORs color with a computed alpha in the top
     * byte and any alpha bits here would mix into every pixel's alpha.
     */
    constructor(color: Color) : this(color.rgb and 0xFFFFFF)

    constructor(proxy: com.talsalia.core.watermark.proxies.v64.GlassFilter) : this(proxy.color)

    constructor(color: Int) : super() {
        this.color = color
    }

    override fun getSizeMode(): Int {
        return 1
    }

    override fun equals(other: Any?): Boolean {
        return other is GlassFilter && other.color == color
    }

    override fun hashCode(): Int {
        return color
    }

    protected override fun getPadding(scaleX: Double, scaleY: Double): Double {
        // One hundredth of the smaller scale, never below 1: scales 250 and 400 give 2.5, and
        // anything up to 100 gives 1.
        return max(1.0, min(scaleX, scaleY) / 100.0)
    }

    protected override fun renderToCache(
        image: BufferedImage,
        blurRadius: Double,
        cacheWidth: Int,
        cacheHeight: Int,
        item: WatermarkItem
    ) {
        val flag = WatermarkItem.shouldAbort()
        val cacheSize = cacheWidth * cacheHeight
        val alpha = ShortArray(cacheSize)
        val blurredAlpha = ShortArray(cacheSize)
        val dataBuffer = image.raster.dataBuffer as DataBufferInt
        val pixels = ImageFactory.acquirePixels(dataBuffer)
        var i = 0
        val imgWidth = image.width
        // Buffer offsets below imgWidth + 1 cover the whole first row and the first pixel of the
        // second, the pixels with no upper-left neighbour in the buffer.
        val stride = imgWidth + 1
        var p = 0
        var y = 0
        while (y < cacheHeight) {
            // Rows are addressed with the image width, since the cache region can be narrower than
            // the image.
            p = y * imgWidth
            if (flag) {
                return
            }
            var x = 0
            while (x < cacheWidth) {
                // A pixel and its upper-left neighbour both at alpha 200 give (200 + 55) / 2 =
                // 127, which is stored as 0, so only alpha differences along that diagonal
                // survive; on the first row a fully transparent pixel also lands on 127 and is
                // stored as 0.
                val av: Int
                // pixels without an upper-left neighbour use their own alpha,
                // the others combine it with the neighbour's inverted alpha
                if (p < stride) {
                    // sampled alpha shifted by 127
                    av = (pixels[p] shr 24) + 127 and 0xFF
                } else {
                    // average of this pixel's alpha and the inverted alpha of the upper-left pixel
                    av = ((pixels[p] shr 24 and 0xFF) + (0xFF - (pixels[p - imgWidth - 1] shr 24) and 0xFF)) / 2
                }

                // a value of 127 counts as empty
                alpha[i] = (if (av == 127) 0 else av).toShort()
                p++
                i++
                x++
            }
            y++
        }

        // apply blur to alpha map
        BoxBlur.approximateGaussianBlur(alpha, blurredAlpha, cacheWidth, cacheHeight, blurRadius.roundToInt())

        // find maximum in alpha map
        val max = blurredAlpha.maxOrNull()?.toInt() ?: 0

        // apply as new alpha image
        i = 0
        y = 0
        while (y < cacheHeight) {
            p = y * imgWidth
            if (flag) {
                return
            }
            var x = 0
            while (x < cacheWidth) {
                // alpha for glass stroke is the blur map normalized to its maximum
                val newAlpha = 255 * blurredAlpha[i] / maxOf(max, 1) shl 24
                // The top byte is 255 × blurred / maximum, so 64 of 128 gives 127; maxOf(max, 1)
                // keeps an all-zero map from dividing by zero and leaves it fully transparent.
                pixels[p] = newAlpha or color
                i++
                p++
                x++
                if (flag) {
                    break
                }
            }
            y++
            if (flag) {
                break
            }
        }


        ImageFactory.releasePixels(dataBuffer)
    }

    override fun copy(): WatermarkPainter {
        return GlassFilter(color)
    }

    override fun readExternal(oin: ObjectInput) {
        val flag = WatermarkItem.shouldAbort()
        val version = oin.readInt()
        when (version) {
            1 -> {
                color = oin.readInt()
                if (!flag) {
                    return
                }
                color = Color.white.rgb and 0xFFFFFF
            }
            else -> color = Color.white.rgb and 0xFFFFFF
        }

    }

    override fun writeExternal(out: ObjectOutput) {
        // Version tag first, then the colour, the order readExternal reads them in.
        out.writeInt(1)

        out.writeInt(color)
    }

}
