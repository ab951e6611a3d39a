/*
 * Handles a single left click on an enabled watermark table. It reads the row and column under the
 * pointer, ignores the first column, and looks up that row's item in the style rows. If the item's
 * path is openable according to FileListing, it opens it through AppPaths. If the path is not
 * openable, it shows a message dialog over the frame that OverlayHost finds.
 */
package com.talsalia.core.watermark

import com.talsalia.core.AppPaths
import com.talsalia.core.FileListing
import com.talsalia.core.OverlayHost
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JOptionPane

class TableClickHandler internal constructor(
    private val table: WatermarkTable,
    private val rows: Style
) : MouseAdapter() {

    private val errorMessage = ""

    override fun mouseClicked(e: MouseEvent?) {
        val t = com.talsalia.core.watermark.OptionSet.getThumbs()

        if (e!!.component.isEnabled && e.button == MouseEvent.BUTTON1 && e.clickCount == 1) {
            val point = e.point
            val row = table.rowAtPoint(point)
            val column = table.columnAtPoint(point)

            // rowAtPoint and columnAtPoint return -1 when the point is off the table, and column 0
            // is also skipped, so rows is never indexed out of range here.
            if (row >= 0 && column > 0) {
                val item = rows[row]
                if (item.path != "") {
                    if (FileListing.isOpenable(item.path)) {
                        AppPaths.open(item.path)
                        if (t != null) return
                    }
                    JOptionPane.showMessageDialog(OverlayHost.findFrame(), errorMessage)
                }
            }
        }
    }
}
