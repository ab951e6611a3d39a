/*
 * Adds a shadow to the cached picture of a watermark item: the item's alpha is shifted down and
 * right, box-blurred, and composited under the item's pixels as black. As a kind-1 filter it draws
 * the item itself, so paintToCache works on a cache that holds the item, and computePadding sizes
 * the margin the shadow needs. Both distances are fractions of the item's smaller side, so the
 * shadow grows with the item.
 */
package com.talsalia.core.watermark.items

import com.talsalia.freeimage.ImageFactory
import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt
import java.io.Externalizable
import java.io.ObjectInput
import java.io.ObjectOutput
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Draws the item with a blurred shadow below and to the right of it. [blurRadius] and [shadowOffset]
 * are fractions of the item's smaller side; [opacity] darkens the blurred shadow (3 keeps it as blurred).
 */
class DropShadowFilter(
    private var blurRadius: Double,
    private var shadowOffset: Double,
    private var opacity: Int
) : AsyncCachedWatermarkItem(), Externalizable {

    constructor() : this(0.075, 0.075, 3)

    constructor(proxy: com.talsalia.core.watermark.proxies.v64.DropShadowFilter) :
        this(proxy.blurRadius, proxy.shadowOffset, proxy.opacity)

    override val kind: Int
        get() = 1

    override fun computePadding(width: Double, height: Double): Double {
        // E.g. a 200 by 100 item with the defaults gets 100 × (0.075 + 0.075) + 1 = 16 pixels.
        return Math.min(width, height) * (blurRadius + shadowOffset) + 1
    }

    override fun paintToCache(cache: BufferedImage, margin: Double, cacheWidth: Int, cacheHeight: Int, item: WatermarkItem) {
        // The content's smaller side, margins excluded: a 232 by 132 cache with margin 16 gives
        // 100, so radius and offset are both 8 with the defaults.
        val side = Math.min(cacheWidth - 2 * margin, cacheHeight - 2 * margin)
        val radius = Math.max(1, (side * blurRadius).roundToInt())
        val offset = (side * shadowOffset).roundToInt()
        val buffer = cache.raster.dataBuffer as DataBufferInt
        val pixels = ImageFactory.getPixels(buffer)
        // Raster rows may be longer than the cache area, so the raster width is the stride for
        // pixels while cacheWidth indexes the work arrays.
        val stride = cache.width
        val size = cacheWidth * cacheHeight
        val alpha = ShortArray(size)
        val blurred = ShortArray(size)
        for (y in 0 until cacheHeight) {
            for (x in 0 until cacheWidth) {
                val sx = x - offset
                val sy = y - offset
                // Points within offset of the top or left edge have no source and keep alpha 0.
                if (sx >= 0 && sy >= 0) {
                    alpha[x + y * cacheWidth] = (pixels[sx + sy * stride] ushr 24).toShort()
                }
            }
        }
        BoxBlur.blur(alpha, blurred, cacheWidth, cacheHeight, radius)
        for (y in 0 until cacheHeight) {
            for (x in 0 until cacheWidth) {
                val pos = x + y * stride
                // Opacity 3 keeps the blurred alpha and 6 doubles it, capped at 255: a blurred
                // value of 100 gives 100 or 200.
                val shadow = Math.min(255, blurred[x + y * cacheWidth] * opacity / 3)
                pixels[pos] = over(pixels[pos], shadow)
            }
        }
        ImageFactory.markDirty(buffer)
    }

    override fun copy(): BaseWatermarkItem = DropShadowFilter(blurRadius, shadowOffset, opacity)

    override fun equals(other: Any?): Boolean {
        // Radii and offsets within 0.001 count as equal; the hash uses only opacity, so such
        // filters still hash alike.
        return other is DropShadowFilter && opacity == other.opacity &&
            abs(blurRadius - other.blurRadius) < 0.001 && abs(shadowOffset - other.shadowOffset) < 0.001
    }

    override fun hashCode(): Int = opacity

    override fun writeExternal(output: ObjectOutput) {
        // Version 1, then opacity, blur radius and offset; readExternal reads them in that order.
        output.writeInt(1)
        output.writeInt(opacity)
        output.writeDouble(blurRadius)
        output.writeDouble(shadowOffset)
    }

    override fun readExternal(input: ObjectInput) {
        if (input.readInt() == 1) {
            opacity = input.readInt()
            blurRadius = input.readDouble()
            shadowOffset = input.readDouble()
        } else {
            opacity = 3
            blurRadius = 0.075
            shadowOffset = 0.075
        }
    }

    companion object {
        private const val serialVersionUID = 7080362934979389170L

        /** The ARGB pixel [pixel] drawn over a black shadow of alpha [shadow]. */
        private fun over(pixel: Int, shadow: Int): Int {
            val a = pixel ushr 24
            // An opaque pixel hides the shadow, and a zero shadow changes nothing.
            if (a == 255 || shadow == 0) return pixel
            // The pixel is composited over black: a transparent pixel on shadow 128 becomes black
            // at alpha 128, while a pixel of alpha 128 on shadow 255 gets 128 + 255 × 127 / 255 =
            // 255 and its colour scaled by 128/255, darkened toward black.
            val outA = a + shadow * (255 - a) / 255
            if (outA == 0) return 0
            val r = ((pixel shr 16) and 0xff) * a / outA
            val g = ((pixel shr 8) and 0xff) * a / outA
            val b = (pixel and 0xff) * a / outA
            return (outA shl 24) or (r shl 16) or (g shl 8) or b
        }
    }
}
