package com.talsalia.core.watermark

import java.awt.Color
import java.awt.Component
import java.io.File
import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer

/**
 * Draws a result line of [table]: the input file's name in the first column; in the second, the output
 * written (underlined, it opens on a click) or the error in red.
 */
class WatermarkCellRenderer(private val table: WatermarkTable) : DefaultTableCellRenderer() {
    override fun getTableCellRendererComponent(
        table: JTable, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int
    ): Component {
        val entry = value as? LogEntry
        val text = when {
            entry == null -> ""
            column == 0 -> File(entry.inputPath).name
            entry.isEnabled() -> "<html><u>" + File(entry.outputPath).name + "</u></html>"
            else -> entry.message
        }
        super.getTableCellRendererComponent(table, text, false, false, row, column)
        foreground = if (column == 1 && entry != null && !entry.isEnabled()) Color.RED.darker() else Color.BLACK
        return this
    }
}
