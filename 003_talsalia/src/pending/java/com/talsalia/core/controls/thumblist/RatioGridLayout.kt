package com.talsalia.core.controls.thumblist

import kotlin.math.max
import kotlin.math.roundToInt

/**
 * List geometry with one column and fixed ratio between width and height.
 *
 * @param <T> type of list
 */
open class RatioGridLayout<T : ThumbList<*>>(thumbList: T, private val heightRatio: Float, private val gap: Int) :
    GridThumbList<T>(thumbList) {

    override fun layout(width: Int, height: Int) {
        setCellWidth(width - 2 * gap)
        setCellHeight(max(30, (getViewportHeight() * heightRatio).roundToInt()))
        setColumns(1)
        setGapLeft(gap)
        setGapTop(gap)
        setRowStride(getCellHeight())
        setContentHeight((getCellWidth() + gap) * getRowCount() + gap)
    }
}
