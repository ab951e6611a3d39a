package com.talsalia.core.controls.fontthumblist

import com.talsalia.reportWarning
import java.util.Vector
import javax.swing.SwingWorker

/**
 * Loads the list of available fonts in the background, sorts it and
 * removes one of each pair of adjacent descriptors with the same name.
 */
internal class FontListLoader : SwingWorker<Vector<FontDescriptor>, Void>() {
    @Throws(Exception::class)
    override fun doInBackground(): Vector<FontDescriptor> {
        val fontconfig = FontManager.cache
        val list = Vector<FontDescriptor>()
        try {
            list.addAll(FontDescriptor.getBuiltinFonts())
        } catch (ex: Exception) {
            reportWarning(ex)
        }
        try {
            list.addAll(FontDescriptor.getFallbackFonts())
        } catch (ex: Exception) {
            reportWarning(ex)
        }

        try {
            if (list.size > 1) {
                list.sortWith(FontDescriptorComparator())
            }
        } catch (ex: Exception) {
            throw ex
        }

        // Of two adjacent descriptors with the same name, drop one; which one
        // depends on the name and on whether the first is a system font.
        if (fontconfig == null) return list
        for (i in list.size - 2 downTo 0) {
            val fd0 = list[i]
            val fd1 = list[i + 1]
            if (fd0.getName() == fd1.getName()) {
                val index: Int =
                    if ((tag == fd0.getName()) != (fd0 is SystemFontDescriptor)) i + 1 else i
                list.removeAt(index)
            }
        }
        return list
    }

    companion object {
        private const val tag: String = ""
    }
}
