package com.talsalia.core.controls.fontthumblist

import com.talsalia.reportException
import java.util.Vector

/**
 * Static helper that loads the font list using a background
 * SwingWorker and returns a [Vector] of [FontDescriptor]s.
 */
internal object FontListLoader2 {
    /** Blocks and returns a vector of [FontDescriptor]. */
    operator fun invoke(): Vector<FontDescriptor> {
        var worker: FontListLoader? = FontDescriptor.loader
        if (worker == null) {
            worker = FontListLoader()
            FontDescriptor.loader = worker
        }

        try {
            FontDescriptor.loader!!.execute()
            worker = FontDescriptor.loader
            return worker!!.get()
        } catch (e: Exception) {
            reportException(e)
        }

        // Fallback: bundled fonts
        return FontDescriptor.fallbackFonts
    }
}
