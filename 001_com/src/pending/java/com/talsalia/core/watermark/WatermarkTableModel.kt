package com.talsalia.core.watermark

import com.talsalia.core.LocalizedStrings
import com.talsalia.core.EditTemplateKeys
import javax.swing.table.AbstractTableModel

private class WatermarkTableModel(private val items: ItemList, private val columnKeys: EditTemplateKeys) : AbstractTableModel() {

    override fun getRowCount(): Int {
        return items.size
    }

    override fun getColumnCount(): Int {
        return 2
    }

    override fun getColumnName(col: Int): String {
        // The column 0 header comes from the given keys, and every other column uses the result
        // label.
        return if (col == 0) LocalizedStrings.text(columnKeys) else LocalizedStrings.text(EditTemplateKeys.REPORT_CONTROLLER_RESULT)
    }

    override fun isCellEditable(row: Int, col: Int): Boolean {
        return false
    }

    override fun getValueAt(rowIndex: Int, columnIndex: Int): Any {
        // The column index is ignored, so both cells in a row return the same line object.
        return items[rowIndex] as Any
    }
}
