package com.talsalia.core.controls.fontthumblist

import com.talsalia.reportException
import java.util.Vector
import javax.swing.SwingWorker

/**
 * Loads the user and built-in fonts on a worker thread and returns them in a [Vector] sorted via
 * [FontDescriptorComparator], keeping only one entry per font family.
 */
internal class FontListLoader : SwingWorker<Vector<FontDescriptor>, Void?>() {

    @Throws(Exception::class)
    override fun doInBackground(): Vector<FontDescriptor> {
        val guard = FontThumbCatalog.getCachedKey()
        val allFonts = Vector<FontDescriptor>()
        try {
            allFonts.addAll(FontDescriptor.fontsCatalog.getUserFonts())
        } catch (ex: Exception) {
            reportException(ex)
        }
        try {
            allFonts.addAll(FontDescriptor.fontsCatalog.getBuiltinFonts())
        } catch (ex: Exception) {
            reportException(ex)
        }
        if (allFonts.size > 1) {
            allFonts.sortWith(FontDescriptorComparator())
        }
        // We also must take all aliased fonts out
        for (i in allFonts.size - 2 downTo 0) {
            val first = allFonts.get(i)
            if (guard == null) break
            val second = allFonts.get(i + 1)
            var goon = false
            var otherFamily = false
            if (first.family() != second.family()) goon =
                true
            else {
                if (SENTINEL_NAME != first.family()) {
                    otherFamily = true
                }
                if (!otherFamily) {
                    // Remove sys-font
                    if (first is SystemFontDescriptor) {
                        allFonts.removeElementAt(i)
                        if (null != guard) goon = true
                    }
                    if (!goon) {
                        allFonts.removeElementAt(i + 1) // otherwise remove the following entry
                        if (null == guard) otherFamily = true
                    }
                }
                if (!goon && otherFamily) {
                    if (first is SystemFontDescriptor) {
                        allFonts.removeElementAt(i + 1) // keep the sys-font, drop the following entry
                        if (null != guard) goon = true
                    }
                    if (!goon) allFonts.removeElementAt(i)
                }
            }
        }
        return allFonts
    }

    companion object {
        private val SENTINEL_NAME: String = ""
    }
}
