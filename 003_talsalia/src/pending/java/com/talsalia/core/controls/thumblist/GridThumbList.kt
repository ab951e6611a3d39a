package com.talsalia.core.controls.thumblist

import java.awt.Point

/**
 * Thumb list geometry that maps points to item indexes in a grid.
 *
 * @param <T> type of thumb list
 */
open class GridThumbList<T : ThumbList<*>>(thumbList: T) : ThumbGridGeometry<T>(thumbList) {

    override fun indexAt(point: Point): Int {
        if (point.x < 0 || point.y < 0 || point.x >= getThumbList().width || point.y >= getThumbList().height) {
            return -1
        }
        if (getRowHeight() == 0 || getColumnWidth() == 0) {
            return -1
        }

        val yWithoutInsets = point.y - (getThumbList().insets.top + getFirstRow() * getRowHeight() - getScrollY())
        val row = yWithoutInsets / getRowHeight()
        val column = point.x / getColumnWidth()
        if (column < getColumns() && point.x - column * getColumnWidth() >= getHorizontalPadding() && yWithoutInsets - row * getRowHeight() >= getVerticalPadding()) {
            val index = getFirstIndex() + column + row * getColumns()
            if (index > getItemCount()) {
                return -1
            }
            return if (itemBounds(index).contains(point)) {
                index
            } else -1

        }
        return -1
    }
}
