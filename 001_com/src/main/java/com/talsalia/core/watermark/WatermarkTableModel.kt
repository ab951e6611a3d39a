/*
 * Read-only two-column Swing table model over a MessageList, with one row per message. The first
 * column title comes from Messages using columnKeys, and the second uses a fixed result label.
 */
package com.talsalia.core.watermark

import com.talsalia.core.Messages
import com.talsalia.core.Labels
import javax.swing.table.AbstractTableModel

internal class WatermarkTableModel(private val items: MessageList, private val columnKeys: Labels) : AbstractTableModel() {

    override fun getRowCount(): Int {
        return items.size
    }

    override fun getColumnCount(): Int {
        return 2
    }

    override fun getColumnName(col: Int): String {
        return if (col == 0) Messages.get(columnKeys) else Messages.get(Labels.REPORT_CONTROLLER_RESULT)
    }

    override fun isCellEditable(row: Int, col: Int): Boolean {
        return false
    }

    override fun getValueAt(rowIndex: Int, columnIndex: Int): Any {
        // The column index is ignored, so both columns return the same row object.
        return items[rowIndex] as Any
    }
}
