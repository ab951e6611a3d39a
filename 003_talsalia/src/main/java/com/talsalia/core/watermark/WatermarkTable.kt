/*
 * JTable over a WatermarkTableModel with grid lines hidden, fixed-height rows, and click and
 * cursor listeners that share the same message list.
 */
package com.talsalia.core.watermark

import com.talsalia.core.Labels
import javax.swing.JTable
import javax.swing.table.TableCellRenderer

class WatermarkTable(x1: MessageList, g: Labels) : JTable(WatermarkTableModel(x1, g)) {
    init {
        this.showVerticalLines = false
        this.showHorizontalLines = false
        // 14 plus 4 of padding on each side gives rows 22 pixels high.
        this.rowHeight = Math.round(14.0f + 4 * 2)
        this.addMouseListener(TableClickListener(this, x1))
        this.addMouseMotionListener(TableCursorListener(this, x1))
    }

    override fun getCellRenderer(row: Int, column: Int): TableCellRenderer {
        // A new renderer is built for every cell request.
        return WatermarkCellRenderer(this)
    }

    companion object
}
