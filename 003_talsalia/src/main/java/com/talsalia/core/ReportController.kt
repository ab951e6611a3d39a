package com.talsalia.core

import com.talsalia.core.watermark.Flags
import com.talsalia.core.watermark.MessageList
import com.talsalia.core.watermark.WatermarkTable
import java.awt.BorderLayout
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JProgressBar
import javax.swing.JScrollPane

/**
 * The last step: the files of [flags] are processed and each result lands in [owner], shown in a
 * table; "watermark more videos" starts over.
 */
abstract class ReportController(val flags: Flags, protected val owner: MessageList) : BaseView() {

    /** The progress of the processing, 0 to 100. */
    val progress = JProgressBar(0, 100)

    abstract fun moreVideosMessage(): String

    abstract fun createReport(): WatermarkTable

    override fun getTitle(): String = Messages.get(Labels.REPORT_CONTROLLER_TITLE)

    override fun getDescription(): String = Messages.get(Labels.REPORT_CONTROLLER_DESCRIPTION)

    override fun createUI(): JComponent {
        val panel = JPanel(BorderLayout(0, 10))
        panel.add(JScrollPane(createReport()), BorderLayout.CENTER)
        panel.add(progress, BorderLayout.SOUTH)
        return panel
    }

    /** Starts over: the list of files is emptied and the first step shown. */
    override fun createDefaultAction(): Action = object : AbstractAction(moreVideosMessage()) {
        override fun actionPerformed(e: ActionEvent?) {
            owner.clear()
            flags.clear()
            presenter?.setView(0)
        }
    }
}
