/*
 * Smooths signed bytes with a moving average over 2r+1 samples, where samples past either end
 * repeat the edge value; output length sets the range, so input needs at least that many samples.
 */
package com.talsalia.core.watermark.items

import kotlin.math.abs

// 一维均匀模糊核（滑动窗口）。
object BoxBlur {

    /** 行采样模糊。半径自动夹紧到 < 输出宽度/2；边缘用边界值填充。返回最大绝对模糊值。*/
    @JvmStatic
    fun blur(input: ByteArray, output: ByteArray, radius: Int): Double {
        var r = radius
        val len = output.size
        // Example: length 10 and radius 7 give r 4 and window 9.
        if (r >= len / 2) r = len / 2 - 1
        val window = r + r + 1

        var outIdx = 0
        var inIdx = 0
        val preFiller = input[inIdx].toInt()
        val postFiller = input[len - 1].toInt()
        // This seeds the window centred on index -1: r+1 copies of the first value plus
        // input[0..r-1].
        var sum = (r + 1) * preFiller
        for (k in 0 until r) sum += input[k].toInt()

        var maxBlur = 0.0
        var addIdx = r
        for (i in 0..r) {
            sum += input[addIdx++].toInt() - preFiller
            // Integer division truncates toward zero.
            val v = sum / window
            output[outIdx++] = v.toByte()
            maxBlur = maxOf(maxBlur, abs(v).toDouble())
        }
        val unchangedEnd = len - r
        for (i in (r + 1) until unchangedEnd) {
            sum += input[addIdx++].toInt() - input[inIdx++].toInt()
            val v = sum / window
            output[outIdx++] = v.toByte()
            maxBlur = maxOf(maxBlur, abs(v).toDouble())
        }
        for (i in (len - r) until len) {
            sum += postFiller - input[inIdx++].toInt()
            val v = sum / window
            output[outIdx++] = v.toByte()
            maxBlur = maxOf(maxBlur, abs(v).toDouble())
        }
        return maxBlur
    }
}
