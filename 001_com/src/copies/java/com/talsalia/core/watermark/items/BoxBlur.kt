/*
 * Blurs a width-by-height grid of short samples with three box blurs, each split into a horizontal
 * then a vertical pass, so the result approximates a Gaussian of the given radius. Each pass keeps
 * a running window sum along a row or column and repeats the edge samples past either end. Passes
 * alternate between the two arrays, so the input array is overwritten and both arrays end holding
 * the result.
 */
package com.talsalia.core.watermark.items

import kotlin.math.floor
import kotlin.math.sqrt

/**
 * Approximation of a Gaussian blur using three successive box blurs.
 */
object BoxBlur {
    /**
     * Each output sample is the truncated integer mean of the boxSize samples centred on it in its
     * row. For example, with radius 1 and the row 10, 20, 30, the first output is (10+10+20)/3 =
     * 13.
     */
    private fun blurRows(input: ShortArray, output: ShortArray, w: Int, h: Int, radius: Int) {
        val flag = WatermarkItem.shouldContinue()
        val boxSize = radius + radius + 1
        var i = 0
        while (i < h) {
            var ti = i * w
            var li = ti
            var ri = ti + radius
            val fv = input[ti].toInt()
            val lv = input[ti + w - 1].toInt()
            // Seeds one extra copy of fv. The first step of the leading loop subtracts it again,
            // so the window then covers radius copies of fv plus samples 0 to radius.
            var valSum = (radius + 1) * fv
            var j = 0
            while (j < radius) {
                valSum += input[ti + j].toInt()
                j++
                if (!flag) {
                    break
                }
            }
            if (flag) {
                j = 0
            }
            // On the leading edge the leaving sample would lie before the row, so fv is subtracted
            // in its place.
            while (j <= radius) {
                valSum += input[ri++] - fv
                output[ti++] = (valSum / boxSize).toShort()
                j++
                if (!flag) {
                    break
                }
            }
            // the next segment never starts past its own start index
            if (j > radius + 1) {
                j = radius + 1
            }
            // In the interior the window slides by one sample, so each output costs the same work
            // whatever the radius.
            while (j < w - radius) {
                valSum += input[ri++] - input[li++]
                output[ti++] = (valSum / boxSize).toShort()
                j++
                if (!flag) {
                    break
                }
            }
            // rows narrower than the box restart the trailing edge at w - radius
            if (j > w - radius) {
                j = w - radius
            }
            // On the trailing edge the entering sample would lie past the row, so the last sample
            // lv is added instead.
            while (j < w) {
                valSum += lv - input[li++]
                output[ti++] = (valSum / boxSize).toShort()
                j++
                if (!flag) {
                    break
                }
            }
            i++
            if (!flag) {
                break
            }
        }
    }

    /**
     * Works the same way as blurRows, but the indices step by w to walk down column i. The
     * column's first and last samples pad its ends.
     */
    private fun blurColumns(input: ShortArray, output: ShortArray, w: Int, h: Int, radius: Int) {
        val flag = WatermarkItem.shouldContinue()
        val boxSize = radius + radius + 1
        var i = 0
        while (i < w) {
            var ti = i
            var li = ti
            var ri = ti + radius * w
            val fv = input[ti].toInt()
            val lv = input[ti + w * (h - 1)].toInt()
            var valSum = (radius + 1) * fv
            var j = 0
            while (j < radius) {
                valSum += input[ti + j * w].toInt()
                j++
                if (!flag) {
                    break
                }
            }
            if (flag) {
                j = 0
            }
            while (j <= radius) {
                valSum += input[ri] - fv
                output[ti] = (valSum / boxSize).toShort()
                ri += w
                ti += w
                j++
                if (!flag) {
                    break
                }
            }
            // the next segment never starts past its own start index
            if (j > radius + 1) {
                j = radius + 1
            }
            while (j < h - radius) {
                valSum += input[ri] - input[li]
                output[ti] = (valSum / boxSize).toShort()
                li += w
                ri += w
                ti += w
                j++
                if (!flag) {
                    break
                }
            }
            // columns shorter than the box restart the trailing edge at h - radius
            if (j > h - radius) {
                j = h - radius
            }
            while (j < h) {
                valSum += lv - input[li]
                output[ti] = (valSum / boxSize).toShort()
                li += w
                ti += w
                j++
                if (!flag) {
                    break
                }
            }
            i++
            if (!flag) {
                break
            }
        }
    }

    /**
     * Both arrays hold width*height samples in row-major order. For radius 2, wi = sqrt(48/3+1) ≈
     * 4.12, and wl = 4 becomes 3 once made odd, with wu = 5. Then m = -24/-16 = 1 after
     * truncation, which gives box sizes 3, 5, 5 and pass radii 1, 2, 2.
     */
    fun approximateGaussianBlur(
        input: ShortArray,
        output: ShortArray,
        width: Int,
        height: Int,
        radius: Int
    ) {
        val flag = WatermarkItem.shouldContinue()
        val n = 3
        val wi = sqrt((12 * radius * radius / n + 1).toDouble())
        var wl = floor(wi).toInt()
        if (wl % 2 == 0) wl--
        val wu = wl + 2
        val m = (12 * radius * radius - n * wl * wl - 4 * n * wl - 3 *
                n) / (-4 * wl - 4)
        val sizes = arrayOf(0, 0, 0)
        for (i in 0 .. 2) {
            // When shouldContinue is false, this returns before any pass runs, so both arrays stay
            // untouched.
            if (!flag) return
            sizes[i] = if (i < m) wl else wu
            if (!flag) break
        }
        blurRows(input, output, width, height, (sizes[0] - 1) / 2)
        // Row passes write to output and column passes write back to input, so after each pair the
        // current result sits in input.
        blurColumns(output, input, width, height, (sizes[0] - 1) / 2)
        blurRows(input, output, width, height, (sizes[1] - 1) / 2)
        blurColumns(output, input, width, height, (sizes[1] - 1) / 2)
        blurRows(input, output, width, height, (sizes[2] - 1) / 2)
        blurColumns(output, input, width, height, (sizes[2] - 1) / 2)
        // Copies the result so that output matches input on return.
        input.copyInto(output)
    }
}
