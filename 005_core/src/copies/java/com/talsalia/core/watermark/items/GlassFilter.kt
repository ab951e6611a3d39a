/*
 * Renders a glass or embossed look into a cached image. Each pixel's alpha is compared with that
 * of its upper-left neighbour, the differences are box-blurred with a radius taken from the
 * padding, and the result is scaled so the strongest value becomes fully opaque. That value is
 * written back as the alpha over one RGB color. The color is the only state, and it drives
 * equality, copying and the externalized form.
 */
package com.talsalia.core.watermark.items

import com.talsalia.freeimage.freePixels
import com.talsalia.freeimage.getPixels
import java.awt.Color
import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt
import java.io.Externalizable
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput
import kotlin.math.roundToInt

class GlassFilter(private var color: Int) : CachedRenderItem(), Externalizable {
    constructor() : this(0xFF_FF_FF)

    constructor(color: Color) : this(color.rgb and 0xFF_FF_FF)

    constructor(proxy: com.talsalia.core.watermark.proxies.v64.GlassFilter) : this(proxy.color)

    override val kind = 1

    /**
     * Gives one percent of the shorter side, at least 1: 800×600 gives 6.0 and 50×50 gives 1.0,
     * and drawCached rounds this into the blur radius.
     */
    override fun computePadding(
        testWidth: Double,
        testHeight: Double,
    ) = maxOf(1.0, minOf(testWidth, testHeight).div(100))

    override fun drawCached(
        image: BufferedImage,
        padding: Double,
        testWidth: Int,
        testHeight: Int,
        source: WatermarkItem,
    ) {
        image.run {
            val dataSize = testWidth * testHeight
            val alphas = ShortArray(dataSize)
            val blurred = ShortArray(dataSize)

            val dataBuffer = raster.dataBuffer as DataBufferInt
            val pixels = dataBuffer.getPixels()
            // Pixels are addressed by the image width, while the alpha arrays are dense over
            // testWidth×testHeight. Indices below width+1 have no upper-left pixel at
            // index-width-1, so they take the first branch.
            val rowSpan = this@run.width + 1
            val lineStep = this@run.width

            // 以当前像素与左上方像素的 alpha 差值生成浮雕效果
            var testIndex = 0
            for (row in 0 until testHeight) {
                var index = row * lineStep
                for (column in 0 until testWidth) {
                    val deltaAlpha = when {
                        index < rowSpan -> 127 + (pixels[index] shr 24) and 0xFF
                        else -> {
                            val upperAlpha = pixels[index] ushr 24 and 0xFF
                            // Equal alphas average to 127, which the next step maps to 0 so that
                            // flat areas stay clear. A current alpha of 255 over an upper-left
                            // alpha of 0 gives 255, and the reverse gives 0.
                            val lowerAlpha = 255 - (pixels[index - lineStep - 1] shr 24) and 0xFF
                            (upperAlpha + lowerAlpha) / 2
                        }
                    }.let {
                        if (it == 127) {
                            0
                        } else {
                            it
                        }
                    }
                    alphas[testIndex] = deltaAlpha.toShort()

                    index++
                    testIndex++
                }
            }
            alphas.boxBlur(blurred, testWidth, testHeight, padding.roundToInt())
            // Requires a non-empty test area. The maxOf below keeps the divisor at least 1 when
            // every blurred value is 0.
            val maxValue = blurred.maxOrNull()!!

            // 将模糊结果归一化后作为 alpha 写回
            var k = 0
            for (row in 0 until testHeight) {
                var index = row * lineStep
                for (column in 0 until testWidth) {
                    // Normalizes to 0..255 before the shift: a blurred value equal to the maximum
                    // becomes alpha 255, and half of it becomes about 127.
                    pixels[index] = (255 * blurred[k] / maxOf(maxValue.toInt(), 1) shl 24) or color
                    k++
                    index++
                }
            }

            dataBuffer.freePixels()
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is GlassFilter) {
            false
        } else {
            if (other.color != color) {
                false
            } else true
        }
    }

    override fun hashCode() = color

    override fun createCopy() = GlassFilter(color)

    @Throws(IOException::class)
    override fun writeExternal(out: ObjectOutput) {
        // Writes a version tag of 1 before the color. readExternal reads the color only after that
        // tag and otherwise falls back to white.
        out.writeInt(1 shl 0)
        out.writeInt(color)
    }

    @Throws(IOException::class)
    override fun readExternal(oin: ObjectInput) {
        when (oin.readInt()) {
            0b01 -> color = oin.readInt()
            else -> color = Color.WHITE.rgb
        }
    }

    companion object {
        private const val serialVersionUID = 6234993728631562522L
    }
}
