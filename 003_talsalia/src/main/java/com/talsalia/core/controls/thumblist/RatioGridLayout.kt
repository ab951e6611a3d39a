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
        itemWidth = width - 2 * gap
        itemHeight = max(30, (itemWidth * heightRatio).roundToInt())
        setItemsPerRow(1)
        padding = gap
        topOffset = gap
        rowCount = target.model.size()
        contentHeight = (itemHeight + gap) * rowCount + gap
    }
}
