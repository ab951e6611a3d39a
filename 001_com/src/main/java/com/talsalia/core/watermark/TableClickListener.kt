/*
 * Opens the output file of a clicked table row on a single left click when the component is
 * enabled. Clicks outside any row, clicks in the first column and rows with an empty output path
 * do nothing. If the path does not exist, a message dialog is shown over the frame found by
 * FrameOverlay instead.
 */
package com.talsalia.core.watermark

import com.talsalia.core.AppPaths
import com.talsalia.core.FileUtils
import com.talsalia.core.FrameOverlay

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.JOptionPane

class TableClickListener(private val table: WatermarkTable, private val model: MessageList) : MouseAdapter() {

        override fun mouseClicked(e: MouseEvent?) {
            if (!e!!.component.isEnabled)
                return

            if (e.button != MouseEvent.BUTTON1)
                return

            if (e.clickCount != 1)
                return

            val p = e.point
            val row = table.rowAtPoint(p)
            val col = table.columnAtPoint(p)
            // rowAtPoint gives -1 outside any row; col <= 0 also excludes column 0.
            if (row < 0 || col <= 0)
                return

            val item = model.get(row)
            val path = item.outputPath
            if (path == "")
                return

            if (!FileUtils.exists(path)) {
                notifyFailure()
                return
            }

            AppPaths.open(path)
        }

        companion object {

            private val message = ""

            private fun notifyFailure() {
                val owner = FrameOverlay.findFrame()
                JOptionPane.showMessageDialog(owner, message)
            }
        }
    }
