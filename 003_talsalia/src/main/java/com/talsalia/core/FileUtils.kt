package com.talsalia.core

import com.talsalia.core.imaging.ImageFiles
import com.talsalia.freeimage.FreeImageBitmap
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import javax.imageio.ImageIO
import javax.swing.JFileChooser
import javax.swing.filechooser.FileFilter

/** File helpers: opening files the user picks, reading pictures and deleting files. */
object FileUtils {
    private var lastFolder: File? = null

    /**
     * Shows an open dialog titled [title]; [pattern] (file-name suffixes separated by `;`, empty for the
     * files the registered format handlers read) filters what is offered under [filterName]. [multiple]
     * allows several files, [filesOnly] hides folders from the selection, [rememberFolder] reopens where the
     * user last was. [onFiles] gets the chosen paths (not called when the dialog is cancelled).
     */
    fun openFileDialog(
        title: String, pattern: String, filterName: String,
        multiple: Boolean, filesOnly: Boolean, rememberFolder: Boolean,
        onFiles: (Array<String>) -> Unit
    ) {
        val chooser = JFileChooser(if (rememberFolder) lastFolder else null)
        chooser.dialogTitle = title
        chooser.isMultiSelectionEnabled = multiple
        chooser.fileSelectionMode = if (filesOnly) JFileChooser.FILES_ONLY else JFileChooser.FILES_AND_DIRECTORIES
        val suffixes = pattern.split(';').map { it.trim().removePrefix("*").lowercase() }.filter { it.isNotEmpty() }
        chooser.fileFilter = object : FileFilter() {
            override fun accept(f: File): Boolean = f.isDirectory ||
                if (suffixes.isEmpty()) ImageFiles.formatFor(f.path) != null
                else suffixes.any { f.name.lowercase().endsWith(it) }

            override fun getDescription(): String = filterName
        }
        val parent = FrameOverlay.findFrame()
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) return
        val files = if (multiple) chooser.selectedFiles else arrayOf(chooser.selectedFile)
        lastFolder = chooser.currentDirectory
        onFiles(files.filterNotNull().map { it.path }.toTypedArray())
    }

    /** Decodes input file or picture [path]: through its format handler, else Java's image readers. */
    @Throws(IOException::class)
    fun openImage(path: String, sRGB: Boolean): FreeImageBitmap {
        ImageFiles.formatFor(path)?.let { return it.readImage(path, sRGB) }
        return FreeImageBitmap(ImageIO.read(File(path)) ?: throw IOException("not a picture: $path"))
    }

    fun exists(path: String): Boolean = Files.exists(Paths.get(path))

    /** Deletes file [path] if it is there; false when it could not be deleted. */
    fun delete(path: String): Boolean = delete(Paths.get(path))

    fun delete(path: Path): Boolean = try {
        Files.deleteIfExists(path)
        true
    } catch (e: IOException) {
        false
    }
}
