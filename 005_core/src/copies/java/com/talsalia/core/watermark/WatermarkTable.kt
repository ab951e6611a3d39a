/*
 * Swing table over a TemplateTableModel, drawn without grid lines at 22-pixel rows, with click and
 * mouse-motion handlers sharing the same style.
 */
package com.talsalia.core.watermark

import com.talsalia.core.AppConstants
import javax.swing.JTable

/**
 * Watermark list table.
 */
class WatermarkTable(style: Style, constants: AppConstants) : JTable(TemplateTableModel(style, constants)) {

    init {
        showVerticalLines = false
        showHorizontalLines = false
        rowHeight = Math.round(22.0f)

        addMouseListener(TableClickHandler(this, style))
        addMouseMotionListener(TableMouseMotionHandler(this, style))
    }

    /**
     * Returns a new CellRenderer for every cell that is requested.
     */
    override fun getCellRenderer(row: Int, column: Int): javax.swing.table.TableCellRenderer {
        return CellRenderer(this)
    }

    companion object
}
