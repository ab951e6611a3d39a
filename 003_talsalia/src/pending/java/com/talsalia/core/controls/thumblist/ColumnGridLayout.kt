package com.talsalia.core.controls.thumblist

/**
 * Grid layout with one row and fixed gaps between items.
 *
 * @param <T> type of list
 */
open class ColumnGridLayout<T : ThumbList<*>>(thumbList: T, private val gap: Int) : GridThumbList<T>(thumbList) {

    override fun layout(width: Int, height: Int) {
        setCellHeight((height - 2 * gap).coerceAtLeast(20))
        setCellWidth(if (getThumbList().model.size > 0) ((width - gap * (getThumbList().model.size + 1)) / getThumbList().model.size).coerceAtLeast(20) else getCellWidth())
        setColumns(getThumbList().model.size)
        setGapLeft(gap)
        setGapTop(gap)
        setRowStride(1)
        setContentHeight(height)
    }
}
