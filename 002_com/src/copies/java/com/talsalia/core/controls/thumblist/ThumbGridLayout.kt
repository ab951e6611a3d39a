/*
 * Hit-tests the list: a point maps to the index of the cell under it, or -1 if it is off the list,
 * in a margin, past lastIndex or outside the cell bounds.
 */
package com.talsalia.core.controls.thumblist

import java.awt.Point

/**
 * A grid layout for the thumbnail list.
 */
open class ThumbGridLayout<T : ThumbList<*>>(thumbList: T) : ListLayout<T>(thumbList) {

    override fun indexAt(location: Point): Int {
        if (location.x < 0 || location.y < 0 || location.x >= list.width || location.y >= list.height
            || rowHeight == 0 || columnWidth == 0
        ) {
            return -1
        }

        val startY = list.insets.top + firstRow * rowHeight - scrollOffset
        val rowIndex = (location.y - startY) / rowHeight
        val columnIndex = location.x / columnWidth
        // Rejects columns past the last one and points in a cell's left or top margin: columnWidth
        // 100, marginX 8 and x 205 give column 2 at offset 5, so the result is -1.
        if (columnIndex < columns && location.x - columnIndex * columnWidth >= marginX
            && location.y - startY - rowIndex * rowHeight >= marginY
        ) {
            val cellIndex = firstIndex + rowIndex * columns + columnIndex
            return if (cellIndex > lastIndex) {
                -1
            } else {
                if (getBounds(cellIndex).contains(location)) cellIndex else -1
            }
        }
        return -1
    }
}
