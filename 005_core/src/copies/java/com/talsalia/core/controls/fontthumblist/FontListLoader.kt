/*
 * Loads folder and system font descriptors on a background SwingWorker thread, sorts them together
 * and keeps one descriptor per name as the worker's result.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.reportException
import java.util.Vector
import javax.swing.SwingWorker

class FontListLoader : SwingWorker<Vector<FontDescriptor>, Void>() {

    override fun doInBackground(): Vector<FontDescriptor> {
        val loaded = Vector<FontDescriptor>()
        // Each source is tried on its own, so a failure in one is reported without stopping the
        // other.
        try { loaded.addAll(FontRegistry.getFolderDescriptors()) } catch (e: Exception) { reportException(e) }
        try { loaded.addAll(FontRegistry.getSystemDescriptors()) } catch (e: Exception) { reportException(e) }
        if (loaded.size > 1) loaded.sortWith(FontDescriptorComparator())
        // Drop adjacent duplicates: the system font wins, except for the special name where the other one wins.
        var i = loaded.size - 2
        while (i >= 0) {
            val first = loaded[i]
            val second = loaded[i + 1]
            if (first.name == second.name) {
                if (first.name == PREFER_NON_SYSTEM_NAME) {
                    if (first is SystemFontDescriptor) loaded.removeAt(i) else loaded.removeAt(i + 1)
                } else {
                    if (first is SystemFontDescriptor) loaded.removeAt(i + 1) else loaded.removeAt(i)
                }
            }
            i--
        }
        return loaded
    }

    private companion object {
        private const val PREFER_NON_SYSTEM_NAME: String = ""
    }
}
