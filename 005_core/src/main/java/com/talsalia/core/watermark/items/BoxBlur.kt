/*
 * Blurs a single-channel ShortArray image with a row pass, a column pass and a second row pass,
 * whose box sizes are derived from the blur radius. The passes alternate between the two arrays,
 * so source is overwritten as scratch and the result ends in destination. Each pass keeps a
 * running window sum, so its cost does not grow with the radius.
 */
package com.talsalia.core.watermark.items

import kotlin.math.floor
import kotlin.math.sqrt

// Approximates a Gaussian blur with three box blur passes of odd widths
fun blur(source: ShortArray, destination: ShortArray, imageWidth: Int, imageHeight: Int, blurRadius: Int) {
    // 12 * r * r / 3 uses integer division; for blurRadius 3 it is 36, so idealSize is sqrt(37),
    // about 6.08, and smallerSize becomes 5 after the even check.
    val idealSize = sqrt((12 * blurRadius * blurRadius / 3 + 1).toDouble())
    var smallerSize = floor(idealSize).toInt()
    if (smallerSize % 2 == 0) {
        smallerSize--
    }
    val largerSize = smallerSize + 2
    // Continuing with blurRadius 3: (108 - 75 - 60 - 9) / -24 truncates to 1, giving box sizes 5,
    // 7, 7 and radii 2, 3, 3.
    val smallerCount = (12 * blurRadius * blurRadius - 3 * smallerSize * smallerSize - 12 * smallerSize - 9) / (-4 * smallerSize - 4)
    val boxSizes = IntArray(3) { if (it < smallerCount) smallerSize else largerSize }
    blurRows(source, destination, imageWidth, imageHeight, (boxSizes[0] - 1) / 2)
    blurColumns(destination, source, imageWidth, imageHeight, (boxSizes[1] - 1) / 2)
    blurRows(source, destination, imageWidth, imageHeight, (boxSizes[2] - 1) / 2)
}

// Sliding-window sum along each row; edge pixels are repeated beyond the borders
private fun blurRows(source: ShortArray, destination: ShortArray, imageWidth: Int, imageHeight: Int, radius: Int) {
    val boxSize = radius + radius + 1
    for (row in 0 until imageHeight) {
        var target = row * imageWidth
        var left = target
        var right = target + radius
        val first = source[target]
        val last = source[target + imageWidth - 1]
        // The window starts one step left of the row, with the first pixel repeated, so the first
        // add below centers it on pixel 0. For radius 1 and the row 10, 20, 30, the outputs are
        // 13, 20, 26.
        var sum = (radius + 1) * first
        for (j in 0 until radius) {
            sum += source[target + j]
        }
        for (j in 0..radius) {
            sum += source[right++] - first
            destination[target++] = (sum / boxSize).toShort()
        }
        // Indexing needs imageWidth of at least 2 * radius + 1 so that the entering index stays
        // within the row.
        for (j in radius + 1 until imageWidth - radius) {
            sum += source[right++] - source[left++]
            destination[target++] = (sum / boxSize).toShort()
        }
        for (j in imageWidth - radius until imageWidth) {
            sum += last - source[left++]
            destination[target++] = (sum / boxSize).toShort()
        }
    }
}

// Sliding-window sum along each column; edge pixels are repeated beyond the borders
private fun blurColumns(source: ShortArray, destination: ShortArray, imageWidth: Int, imageHeight: Int, radius: Int) {
    val boxSize = radius + radius + 1
    for (column in 0 until imageWidth) {
        var target = column
        var top = target
        var bottom = target + radius * imageWidth
        val first = source[target]
        val last = source[target + imageWidth * (imageHeight - 1)]
        var sum = (radius + 1) * first
        for (j in 0 until radius) {
            sum += source[target + j * imageWidth]
        }
        for (j in 0..radius) {
            sum += source[bottom] - first
            destination[target] = (sum / boxSize).toShort()
            bottom += imageWidth
            target += imageWidth
        }
        // Likewise, imageHeight must be at least 2 * radius + 1.
        for (j in radius + 1 until imageHeight - radius) {
            sum += source[bottom] - source[top]
            destination[target] = (sum / boxSize).toShort()
            top += imageWidth
            bottom += imageWidth
            target += imageWidth
        }
        for (j in imageHeight - radius until imageHeight) {
            sum += last - source[top]
            destination[target] = (sum / boxSize).toShort()
            top += imageWidth
            target += imageWidth
        }
    }
}
