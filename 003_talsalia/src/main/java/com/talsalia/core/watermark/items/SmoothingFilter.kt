/*
 * Computes a centred moving average as a running sum that gains the entering sample and loses the
 * leaving one, over three passes: leading edge, middle and trailing edge.
 */
package com.talsalia.core.watermark.items

import kotlin.math.abs

/**
 * Moving-average smoothing of [redIndices] into [out], with the edges padded by the first and last
 * input values. Returns the largest absolute smoothed value.
 */
private fun smoothInto(redIndices: ByteArray, out: ByteArray, window: Int): Double {
    // Capping w at n/2 − 1 keeps the window shorter than the array.
    val w = minOf(window, out.size / 2 - 1)
    val ww = 2 * w + 1
    val n = out.size
    var outBase = 0
    var indexBase = outBase + w
    val firstValue = redIndices[outBase]
    val lastValue = redIndices[outBase + n - 1]
    // The sum is an Int and outputs truncate toward zero; with w 1 and input 3, 6, 9, 12 it starts
    // at 9 and yields 4, 6, 9, 11.
    var average = (w + 1) * firstValue
    repeat(w) { average += redIndices[it] }
    var largest = 0.0
    repeat(w + 1) { i ->
        average += redIndices[indexBase] - firstValue
        indexBase++
        out[outBase] = (average / ww).toByte()
        outBase++
        largest = maxOf(largest, abs(average / ww).toDouble())
    }
    for (i in w + 1 until n - w) {
        average += redIndices[indexBase] - redIndices[outBase - w - 1]
        indexBase++
        out[outBase] = (average / ww).toByte()
        outBase++
        largest = maxOf(largest, abs(average / ww).toDouble())
    }
    for (i in n - w until n) {
        average += lastValue - redIndices[outBase - w - 1]
        out[outBase] = (average / ww).toByte()
        outBase++
        largest = maxOf(largest, abs(average / ww).toDouble())
    }
    return largest
}

fun smooth(input: ByteArray, output: ByteArray, radius: Int): Double {
    return smoothInto(input, output, radius)
}
