/*
 * Blurs a width-by-height grid of short samples with three box passes whose widths are derived
 * from radius. blur computes the three widths, then runs a horizontal pass from img into out, a
 * vertical pass from out back into img, and a second horizontal pass into out. Both arrays are
 * overwritten, and the result ends in out.
 */
package com.talsalia.core.watermark.items

import kotlin.math.floor
import kotlin.math.sqrt

/**
 * Box blur which approximates a Gaussian blur with three box passes
 * and has a running time that is independent of the radius.
 */
object BoxBlur2 {

    fun blur(img: ShortArray, out: ShortArray, width: Int, height: Int, radius: Int) {
        fun boxesForGauss(sigma: Int, n: Int) {
            // Integer division runs before the square root; for radius 3 and n 3, 12*9/3+1 = 37
            // gives wIdeal of about 6.08, which floors to 6.
            val wIdeal = sqrt(((12 * sigma * sigma / n) + 1).toDouble())
            val wIdealInt = floor(wIdeal).toInt()
            // An even width is lowered by one so that each box has a center sample; the example's
            // 6 becomes wl 5 and wu 7.
            val wl = if (wIdealInt.rem(2) == 0) {
                wIdealInt - 1
            } else {
                wIdealInt
            }
            val wu = wl + 2

            // m counts how many boxes take the smaller width, and the integer division truncates.
            // In the example, -36 / -24 gives 1, so the widths are [5, 7, 7].
            val mIdeal = (12 * sigma * sigma - n * wl * wl - 4 * n * wl - 3 * n) /
                (-4 * wl - 4)
            val m = mIdeal
            val sizes = IntArray(n) { if (it < m) wl else wu }

            // Horizontal pass over each row
            val boxBlurT = fun(s: ShortArray, t: ShortArray, w: Int, h: Int, r: Int) {
                val iArr = r + r + 1
                for (i in 0 until h) {
                    var ti = i * w
                    var li = ti
                    var ri = ti + r
                    // Samples outside the row are taken as copies of its first (fv) or last (lv)
                    // value. Starting from (r+1)*fv means that the first update below yields the
                    // window r*fv plus s[0..r].
                    val fv = s[ti]
                    val lv = s[ti + w - 1]
                    var value = (r + 1) * fv
                    for (j in 0 until r) value += s[ti + j]
                    for (j in 0..r) {
                        value += s[ri++] - fv
                        t[ti++] = (value / iArr).toShort()
                    }
                    // The running sum slides one sample per output by adding the sample that
                    // enters on the right and removing the one that leaves on the left.
                    for (j in r + 1 until w - r) {
                        value += s[ri++] - s[li++]
                        t[ti++] = (value / iArr).toShort()
                    }
                    for (j in w - r until w) {
                        value += lv - s[li++]
                        t[ti++] = (value / iArr).toShort()
                    }
                }
            }

            // Vertical pass over each column
            val boxBlurH = fun(s: ShortArray, t: ShortArray, w: Int, h: Int, r: Int) {
                val iArr = r + r + 1
                for (i in 0 until w) {
                    var ti = i
                    var li = ti
                    // This pass matches the row pass, except that every index steps by w so that
                    // it moves down a column.
                    var ri = ti + r * w
                    val fv = s[ti]
                    val lv = s[ti + w * (h - 1)]
                    var value = (r + 1) * fv
                    for (j in 0 until r) value += s[ti + j * w]
                    for (j in 0..r) {
                        value += s[ri] - fv
                        t[ti] = (value / iArr).toShort()
                        ri += w
                        ti += w
                    }
                    for (j in r + 1 until h - r) {
                        value += s[ri] - s[li]
                        t[ti] = (value / iArr).toShort()
                        li += w
                        ri += w
                        ti += w
                    }
                    for (j in h - r until h) {
                        value += lv - s[li]
                        t[ti] = (value / iArr).toShort()
                        li += w
                        ti += w
                    }
                }
            }

            // Each radius is (width-1)/2; the example gives radii 2, 3 and 3.
            boxBlurT(img, out, width, height, (sizes[0] - 1) / 2)
            boxBlurH(out, img, width, height, (sizes[1] - 1) / 2)
            boxBlurT(img, out, width, height, (sizes[2] - 1) / 2)
        }
        boxesForGauss(radius, 3)
    }
}
