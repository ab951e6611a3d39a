/*
 * Mouse listener that sets the table cursor as the pointer moves or leaves.
 */
package com.talsalia.core.watermark

import com.talsalia.core.controls.LayoutConstants

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

// Shows a hand cursor over the cells of column 1 whose row is not locked.
class TableCursorListener(private val table: WatermarkTable, private val items: MessageList) : MouseAdapter() {
    override fun mouseExited(e: MouseEvent?) {
        table.cursor = LayoutConstants.DEFAULT_CURSOR
    }

    override fun mouseMoved(e: MouseEvent?) {
        val point = e!!.point
        val row = table.rowAtPoint(point)
        val column = table.columnAtPoint(point)
        // rowAtPoint returns -1 outside every row, and the row >= 0 test runs first so items is
        // never indexed with it; the table row number is used directly as the items index.
        table.cursor = if (row >= 0 && column == 1 && items[row].isEnabled())
            LayoutConstants.HAND_CURSOR else LayoutConstants.DEFAULT_CURSOR
    }
}
