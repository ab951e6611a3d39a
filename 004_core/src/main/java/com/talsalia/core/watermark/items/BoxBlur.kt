/*
 * Approximates a Gaussian blur of a row-major, single-channel short image with three box blurs,
 * each done as a horizontal pass and then a vertical pass. Each horizontal pass reads src into
 * dst, and each vertical pass reads dst back into src. After the three pairs the result is in src,
 * and it is copied into dst, so both arrays end up holding it.
 */
package com.talsalia.core.watermark.items

import kotlin.math.floor
import kotlin.math.sqrt

object BoxBlur {
    fun blur(src: ShortArray, dst: ShortArray, width: Int, height: Int, radius: Int) {
        //select 3 box sizes from the two nearest odd sizes
        val idealSize = sqrt(12 * radius * radius / 3 + 1.0)
        var n = floor(idealSize).toInt() //the closest lower odd size
        if (n % 2 == 0) n-- //force an odd size
        val m = n + 2 //the next odd size
        val sizes = IntArray(3)
        var i = 0
        // Integer division truncates toward zero. For radius 3 this is -36/-24 = 1, so the sizes
        // are 5, 7, 7 and the pass radii are 2, 3, 3. Radius 0 gives 3, so every box has size 1
        // and each pass only copies.
        val idealSub =
            (12 * radius * radius - 3 * n * n - 4 * 3 * n - 3 * 3) / (-4 * n - 4) //how many passes use n rather than m
        while (i < 3) {
            sizes[i] = if (i < idealSub) n else m
            i++
        }

        //do three passes, each across and down
        blurHorizontal(src, dst, width, height, (sizes[0] - 1) / 2)
        blurVertical(dst, src, width, height, (sizes[0] - 1) / 2)
        blurHorizontal(src, dst, width, height, (sizes[1] - 1) / 2)
        blurVertical(dst, src, width, height, (sizes[1] - 1) / 2)
        blurHorizontal(src, dst, width, height, (sizes[2] - 1) / 2)
        blurVertical(dst, src, width, height, (sizes[2] - 1) / 2)
        src.copyInto(dst)
    }

    /**
     * Keeps a running sum over a window of 2r+1 pixels. Pixels beyond either end of the row count
     * as copies of the first or last pixel. Rows need at least 2r+1 pixels so that rAddPos stays
     * inside the row, and each result is rounded down.
     */
    private fun blurHorizontal(
        src: ShortArray,
        dst: ShortArray,
        width: Int,
        height: Int,
        r: Int
    ) {
        val div = r + r + 1
        for (row in 0 until height) {
            var dstPos = row * width
            var rAddPos = dstPos + r
            var rSubPos = dstPos
            val start = src[dstPos] //first item in row
            val end = src[dstPos + width - 1] //last item in row
            // Starts with the window of a virtual pixel just left of the row. Dropping one start
            // value and adding src[r] then yields the window for pixel 0.
            var sum = (r + 1) * start
            for (j in 0 until r) sum += src[dstPos + j]
            for (j in 0..r) {
                sum += src[rAddPos++] - start
                dst[dstPos++] = (sum / div).toShort()
            }
            for (j in r + 1 until width - r) {
                sum += src[rAddPos++] - src[rSubPos++]
                dst[dstPos++] = (sum / div).toShort()
            }
            for (j in width - r until width) {
                sum += end - src[rSubPos++]
                dst[dstPos++] = (sum / div).toShort()
            }
        }
    }

    /**
     * Works like blurHorizontal but walks each column with a stride of width, so columns need at
     * least 2r+1 pixels.
     */
    private fun blurVertical(
        src: ShortArray,
        dst: ShortArray,
        width: Int,
        height: Int,
        r: Int
    ) {
        val div = r + r + 1
        var index: Int
        for (col in 0 until width) {
            var dstPos = col //1D index on dst image array
            var rSubPos = col
            var rAddPos = dstPos + r * width
            val start = src[dstPos] //first item in collumn
            val end = src[dstPos + width * (height - 1)] //last item in collumn
            var sum = (r + 1) * start
            for (j in 0 until r) {
                index = col + j * width
                sum += src[index]
            }
            for (j in 0..r) {
                sum += src[rAddPos] - start
                dst[dstPos] = (sum / div).toShort()
                rAddPos += width
                dstPos += width
            }
            for (j in r + 1 until height - r) {
                sum += src[rAddPos] - src[rSubPos]
                dst[dstPos] = (sum / div).toShort()
                rSubPos += width
                rAddPos += width
                dstPos += width
            }
            for (j in height - r until height) {
                sum += end - src[rSubPos]
                dst[dstPos] = (sum / div).toShort()
                rSubPos += width
                dstPos += width
            }
        }
    }
}
