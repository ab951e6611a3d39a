package com.talsalia.core.watermark.items

import kotlin.math.abs
import kotlin.math.min

object WindowSmoother {
    private fun applyWindowFilter(input: ByteArray, output: ByteArray, filterSize: Int): Double {
        val halfWindow: Int = min(filterSize, output.size / 2 - 1)
        val fullWindow: Int = halfWindow + halfWindow + 1
        var outputPos = 0
        var i = halfWindow
        var elementToRemove = 0
        var cumulativeDelta = 0
        val frontFill = input[0]
        val backFill = input[output.size - 1]
        var runningSum =
            frontFill * (halfWindow + 1) + input.take(halfWindow).sumOf { it.toInt() }
        var maxAbsAfterOffset = 0.0
        repeat(halfWindow + 1) {
            cumulativeDelta += (input[i++] - frontFill)
            val smoothedValue = (runningSum + cumulativeDelta) / fullWindow
            output[outputPos++] = smoothedValue.toByte()
            maxAbsAfterOffset = maxOf(maxAbsAfterOffset, abs(smoothedValue.toDouble()))
        }
        repeat(output.size - fullWindow) {
            cumulativeDelta += input[i++] - input[elementToRemove++]
            val smoothedValue = (runningSum + cumulativeDelta) / fullWindow
            output[outputPos++] = smoothedValue.toByte()
            maxAbsAfterOffset = maxOf(maxAbsAfterOffset, abs(smoothedValue.toDouble()))
        }
        repeat(halfWindow) {
            cumulativeDelta += (backFill - input[elementToRemove++])
            val smoothedValue = (runningSum + cumulativeDelta) / fullWindow
            output[outputPos++] = smoothedValue.toByte()
            maxAbsAfterOffset = maxOf(maxAbsAfterOffset, abs(smoothedValue.toDouble()))
        }
        return maxAbsAfterOffset
    }
    /**
     * Smooth the input array with a simple running average
     * @param input Input array
     * @param output Output array
     * @param filterSize Number of neighbours on each side to average every value with
     * @return Maximum absolute value after the filter has been applied
     */
    @JvmStatic
    fun smooth(input: ByteArray, output: ByteArray, filterSize: Int): Double {
        return applyWindowFilter(input, output, filterSize)
    }
}
