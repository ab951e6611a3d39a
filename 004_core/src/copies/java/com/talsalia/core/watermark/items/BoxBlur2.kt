/*
 * Blurs one line of signed bytes with a sliding box window, writing each rounded-down average into
 * a second array and returning the largest absolute average written.
 */
package com.talsalia.core.watermark.items

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/** Box blur of a single line of bytes. Returns the largest absolute blurred value.  */
object BoxBlur2  {
    private fun blurLine(bs : ByteArray, bs1 : ByteArray, i : Int) : Double {
        // The radius is clamped to half the output length minus one, so with length 10 and i=7 the
        // radius is 4 and the window width i1 is 9.
        val min = min(i, bs1.size/2 - 1)
        val i1 : Int = min + min + 1
        val length = bs1.size
        var i2 = 0
        var i3 = 0
        var i4 = min
        val b = bs[0].toInt()
        val b1 = bs[length - 1].toInt()
        // The running sum starts as if the first value repeated past the left edge, and the last
        // value (b1) pads the right edge the same way.
        var i9 = (min + 1) * b
        var k = 0
        while (k < min) {
            i9 += bs[k].toInt()
            ++k
        }
        var d = 0.0
        k = 0
        while (k <= min) {
            i9 += bs[i4++] - b
            val v = i9 / i1
            bs1[i2++] = v.toByte()
            d = max(d, abs(v).toDouble())
            ++k
        }
        val i11 = length - min
        k = min + 1
        while (k < i11) {
            // Middle outputs add the entering byte and drop the leaving one, keeping the sum over
            // exactly i1 values; integer division then truncates toward zero.
            i9 += bs[i4++] - bs[i3++]
            val v = i9 / i1
            bs1[i2++] = v.toByte()
            d = max(d, abs(v).toDouble())
            ++k
        }
        k = length - min
        while (k < length) {
            i9 += b1 - bs[i3++]
            val v = i9 / i1
            bs1[i2++] = v.toByte()
            d = max(d, abs(v).toDouble())
            ++k
        }
        return d
    }

    @JvmStatic
    fun blur(bs : ByteArray, bs1 : ByteArray, i : Int) : Double {
        return blurLine(bs, bs1, i)
    }
}
