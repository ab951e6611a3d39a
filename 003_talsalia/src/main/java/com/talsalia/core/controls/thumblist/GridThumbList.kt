/*
 * Maps a point in the list component to the index of the item whose cell contains it, or -1. It
 * uses the row height, column width, padding and top offset that subclass layouts set, and it
 * adjusts for scrolling and the first visible row.
 */
package com.talsalia.core.controls.thumblist

import java.awt.Point

/**
 * Thumb list geometry that maps points to item indexes in a grid.
 *
 * @param <T> type of thumb list
 */
open class GridThumbList<T : ThumbList<*>>(thumbList: T) : ThumbLayout<T>(thumbList) {

    override fun indexAt(point: Point): Int {
        if (point.x < 0 || point.y < 0 || point.x >= target.width || point.y >= target.height) {
            return -1
        }
        // Guards the divisions below before layout has produced sizes.
        if (rowHeight == 0 || getColumnWidth() == 0) {
            return -1
        }

        val yWithoutInsets = point.y - (target.insets.top + firstVisibleRow * rowHeight - getScrollValue())
        val row = yWithoutInsets / rowHeight
        val column = point.x / getColumnWidth()
        // Points in a cell's padding or top gap miss: with column width 100 and padding 10, x=205
        // is column 2 but only 5 in, so the result is -1.
        if (column < getItemsPerRow() && point.x - column * getColumnWidth() >= padding && yWithoutInsets - row * rowHeight >= topOffset) {
            val index = getFirstVisible() + column + row * getItemsPerRow()
            if (index > getLastVisible()) {
                return -1
            }
            return if (getCellBounds(index).contains(point)) {
                index
            } else -1

        }
        return -1
    }
}
