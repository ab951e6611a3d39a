package com.talsalia.core.watermark

import com.talsalia.core.controls.ControlGaps
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

/**
 * WatermarkTable's cursor feedback: a hand over column 1 of a row whose
 * item is not locked, and the default pointer over every other column,
 * over locked rows and outside the table. The default pointer is swapped
 * in immediately on exit from the table.
 */
class TableCursorListener internal constructor(
    private val table: WatermarkTable,
    private val items: ItemList,
) : MouseAdapter() {

    override fun mouseMoved(e: MouseEvent) {
        val point = e.point
        val row = table.rowAtPoint(point)
        val column = table.columnAtPoint(point)
        table.cursor = if (row >= 0 && column == 1 && !items[row].isLocked) {
            ControlGaps.HAND_CURSOR
        } else {
            ControlGaps.DEFAULT_CURSOR
        }
    }

    override fun mouseExited(e: MouseEvent?) {
        table.cursor = ControlGaps.DEFAULT_CURSOR
    }
}
