/*
 * Lays out a single column with one row per model item, sized from the available width with a
 * uniform gap around every cell.
 */
package com.talsalia.core.controls.thumblist

import kotlin.math.roundToInt

/**
 * A grid whose cell height is a fixed ratio of its width.
 */
open class FixedRatioGridLayout<T : ThumbList<*>>(
    thumbList: T,
    private val heightK: Float,
    private val gap: Int
) : ThumbGridLayout<T>(thumbList) {

    override fun layoutContent(availableWidth: Int, availableHeight: Int) {
        contentWidth = availableWidth - 2 * gap
        // For example, width 200 and heightK 0.75 give 150, and small widths are floored at 30.
        cellHeight = maxOf(30, (contentWidth * heightK).roundToInt())
        columns = 1
        marginX = gap
        marginY = gap
        rowCount = list.model.itemCount()
        contentHeight = (cellHeight + gap) * rowCount + gap
    }
}
