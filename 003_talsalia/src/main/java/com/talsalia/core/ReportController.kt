package com.talsalia.core

import com.talsalia.core.external.WatermarkExportWorker
import com.talsalia.core.watermark.Flags
import com.talsalia.core.watermark.ItemRecord
import com.talsalia.core.watermark.MessageList
import com.talsalia.core.watermark.WatermarkTable
import com.talsalia.reportException
import java.awt.BorderLayout
import java.awt.event.ActionEvent
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JProgressBar
import javax.swing.JScrollPane
import javax.swing.SwingWorker
import javax.swing.table.AbstractTableModel

/**
 * The last step: the files of [flags] are processed in the background as soon as it is shown, each
 * result landing in [owner] and the table; "watermark more videos" starts over.
 */
abstract class ReportController(val flags: Flags, protected val owner: MessageList) : BaseView() {

    /** The progress of the processing, 0 to 100. */
    val progress = JProgressBar(0, 100)

    private var table: WatermarkTable? = null
    private var worker: WatermarkExportWorker? = null
    private var watermarkFile: Path? = null

    /** Counted down once the worker's background work has ended (also when it was cancelled). */
    private var stopped: CountDownLatch? = null

    /** How "report errors" goes on: the hint first, then the error report opens. */
    @JvmField
    val reportMode = ReportMode.CONFIRM

    /** The errors of the last processing written to a text file; null when nothing failed. */
    @JvmField
    var errorReport: Path? = null

    private val reportErrors: Action by lazy { ReportErrorsAction(this, Messages.get(Labels.REPORT_CONTROLLER_REPORT_ERRORS)) }

    abstract fun moreVideosMessage(): String

    abstract fun createReport(): WatermarkTable

    override fun getTitle(): String = Messages.get(Labels.REPORT_CONTROLLER_TITLE)

    override fun getDescription(): String = Messages.get(Labels.REPORT_CONTROLLER_DESCRIPTION)

    override fun createUI(): JComponent {
        val panel = JPanel(BorderLayout(0, 10))
        val report = createReport()
        table = report
        panel.add(JScrollPane(report), BorderLayout.CENTER)
        panel.add(progress, BorderLayout.SOUTH)
        return panel
    }

    /** Starts processing the files when the step is shown (unless a processing still runs). */
    override fun onActivate() {
        if (worker?.isDone == false) return
        owner.clear()
        refreshTable()
        progress.value = 0
        getDefaultAction().isEnabled = false
        reportErrors.isEnabled = false
        try {
            val file = Files.createTempFile("watermark", ".watermark")
            Files.newOutputStream(file).use { flags.save(it) }
            watermarkFile = file
            val jobs = (0 until flags.images.size()).map { i ->
                val input = flags.images.path(i)
                ItemRecord(input, flags.settings.outputPath(input), i, 0)
            }
            val ended = CountDownLatch(1)
            stopped = ended
            val started = object : WatermarkExportWorker(file.toString(), jobs, owner) {
                override fun doInBackground(): Void? = try { super.doInBackground() } finally { ended.countDown() }
            }
            started.addPropertyChangeListener { event ->
                refreshTable()
                if (event.propertyName == PROGRESS) progress.value = event.newValue as Int
                if (event.propertyName == STATE && event.newValue == SwingWorker.StateValue.DONE) finished()
            }
            worker = started
            started.execute()
        } catch (e: Exception) {
            reportException(e)
            finished()
        }
    }

    private fun finished() {
        progress.value = 100
        refreshTable()
        watermarkFile?.let { Files.deleteIfExists(it) }
        watermarkFile = null
        val errors = listOfNotNull(worker?.log) + owner.filter { !it.isEnabled() }.map { it.inputPath + "\t" + it.message }
        errorReport?.let { Files.deleteIfExists(it) }
        errorReport = if (errors.isEmpty()) null else Files.write(Files.createTempFile("errors", ".txt"), errors)
        reportErrors.isEnabled = errorReport != null
        getDefaultAction().isEnabled = true
    }

    override fun createActions(): Array<Action> = arrayOf(reportErrors)

    private fun refreshTable() {
        (table?.model as? AbstractTableModel)?.fireTableDataChanged()
    }

    /** Stops the processing (the window closes) and waits until what was written partly is deleted. */
    fun cancel() {
        worker?.cancel(true)
        stopped?.await(STOP_SECONDS, TimeUnit.SECONDS)
    }

    /** Starts over: the list of files is emptied and the first step shown. */
    override fun createDefaultAction(): Action = object : AbstractAction(moreVideosMessage()) {
        override fun actionPerformed(e: ActionEvent?) {
            worker = null
            owner.clear()
            flags.clear()
            presenter?.setView(0)
        }
    }

    companion object {
        private const val PROGRESS = "progress"
        private const val STATE = "state"

        /** How long closing the window waits for the processing to stop. */
        private const val STOP_SECONDS = 10L
    }
}
