package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.AppPaths
import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.core.OptionDialog
import com.talsalia.reportException
import java.awt.Component
import java.awt.Desktop
import java.awt.Font
import java.awt.GraphicsEnvironment
import java.awt.event.ActionEvent
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.AbstractAction
import javax.swing.SwingUtilities
import kotlin.streams.toList

/** Whether the font list stands alone, without the button that adds fonts: when there is no screen. */
fun isHeadless(): Boolean = GraphicsEnvironment.isHeadless()

/**
 * Adds fonts without a download: makes the user's fonts folder ([AppPaths.fontsFolder]) and opens it for the
 * user to copy font families into (a folder a family, or loose TrueType and OpenType files, which are then put
 * into a folder of their family). The folder is read again ([FontRegistry.loadFonts]) at once and when the
 * window is back in focus, and the new families join the font list.
 */
internal class DownloadAction(label: String) : AbstractAction(label) {
    private var waitingForFocus = false

    override fun actionPerformed(e: ActionEvent) {
        val folder = AppPaths.fontsFolder()
        try {
            Files.createDirectories(folder)
        } catch (ex: Exception) {
            reportException(ex)
            return
        }
        rescan(folder)

        val window = (e.source as? Component)?.let { SwingUtilities.getWindowAncestor(it) }
        if (window != null && !waitingForFocus) {
            waitingForFocus = true
            window.addWindowFocusListener(object : WindowAdapter() {
                override fun windowGainedFocus(event: WindowEvent) {
                    window.removeWindowFocusListener(this)
                    waitingForFocus = false
                    rescan(folder)
                }
            })
        }

        OptionDialog.show(
            Messages.get(Labels.FONT_DOWNLOADER_DOWNLOAD_MORE_FONTS),
            String.format(Messages.get(Labels.FONT_DOWNLOADER_COPY_FONTS), folder)
        )
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            try {
                Desktop.getDesktop().open(folder.toFile())
            } catch (ex: Exception) {
                // no file manager: the message names the folder
            }
        }
    }

    /** Reads [folder] again and puts the families that are new into the font list, where they sort. */
    private fun rescan(folder: Path) {
        groupLooseFiles(folder)
        if (FontRegistry.loadFonts() > 0) {
            val list = sharedThumbList
            for ((index, font) in FontRegistry.getFontList().withIndex()) {
                if (index >= list.model.size() || list.model.get(index).getItem() !== font) {
                    list.insertItem(index, font)
                }
            }
        }
    }

    /** Moves the font files that lie in [folder] itself into a folder named after their family. */
    private fun groupLooseFiles(folder: Path) {
        val files = try {
            Files.list(folder).use { list -> list.filter { Files.isRegularFile(it) && isFontFile(it) }.toList() }
        } catch (ex: Exception) {
            reportException(ex)
            return
        }
        for (file in files) {
            try {
                val family = Font.createFont(Font.TRUETYPE_FONT, file.toFile()).family
                val familyFolder = folder.resolve(family.replace(UNSAFE_IN_NAMES, "_").trim().ifEmpty { "_" })
                Files.createDirectories(familyFolder)
                val target = familyFolder.resolve(file.fileName)
                if (!Files.exists(target)) {
                    Files.move(file, target)
                }
            } catch (ex: Exception) {
                // not a font Java can read: left where it is
            }
        }
    }

    private fun isFontFile(file: Path): Boolean {
        val name = file.fileName.toString().lowercase()
        return name.endsWith(".ttf") || name.endsWith(".otf")
    }

    private companion object {
        private const val serialVersionUID = 1L
        val UNSAFE_IN_NAMES = Regex("[\\\\/:*?\"<>|]")
    }
}
