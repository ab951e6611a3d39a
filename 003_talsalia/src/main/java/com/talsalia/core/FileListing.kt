package com.talsalia.core

import java.io.File
import java.io.IOException
import java.nio.file.Path
import javax.swing.JFileChooser
import javax.swing.filechooser.FileFilter

/** The open dialog for one file of a kind (templates): the chosen file goes to a [Chosen]. */
object FileListing {

    /** Receives the chosen file, or null when the dialog was cancelled. */
    fun interface Chosen {
        @Throws(IOException::class)
        fun onChosen(path: Path?)
    }

    /**
     * Shows an open dialog titled [title] that offers the files ending in one of the suffixes of [pattern]
     * (separated by `;`; empty: any file) under [filterName]; a file that can't be read is reported.
     */
    @JvmStatic
    fun choose(title: String, pattern: String, filterName: String, chosen: Chosen) {
        val chooser = JFileChooser()
        chooser.dialogTitle = title
        chooser.fileSelectionMode = JFileChooser.FILES_ONLY
        val suffixes = pattern.split(';').map { it.trim().removePrefix("*").lowercase() }.filter { it.isNotEmpty() }
        chooser.fileFilter = object : FileFilter() {
            override fun accept(f: File): Boolean = f.isDirectory || suffixes.isEmpty() ||
                suffixes.any { f.name.lowercase().endsWith(it) }

            override fun getDescription(): String = filterName
        }
        val path = if (chooser.showOpenDialog(FrameOverlay.findFrame()) == JFileChooser.APPROVE_OPTION) {
            chooser.selectedFile?.toPath()
        } else {
            null
        }
        try {
            chosen.onChosen(path)
        } catch (e: IOException) {
            OptionDialog.show(null, Labels.ERROR, Labels.ERROR_LOADING_TEMPLATE)
        }
    }
}
