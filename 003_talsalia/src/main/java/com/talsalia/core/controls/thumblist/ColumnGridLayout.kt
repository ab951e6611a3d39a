package com.talsalia.core.controls.thumblist

/**
 * Grid layout with one row and fixed gaps between items.
 *
 * @param <T> type of list
 */
open class ColumnGridLayout<T : ThumbList<*>>(thumbList: T, private val gap: Int) : GridThumbList<T>(thumbList) {

    override fun layout(width: Int, height: Int) {
        itemHeight = (height - 2 * gap).coerceAtLeast(20)
        itemWidth = if (target.model.size() > 0) ((width - gap * (target.model.size() + 1)) / target.model.size()).coerceAtLeast(20) else itemWidth
        setItemsPerRow(target.model.size())
        padding = gap
        topOffset = gap
        rowCount = 1
        contentHeight = height
    }
}
