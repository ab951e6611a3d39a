/*
 * Collects font descriptors on a Swing background thread, first from all descriptors and then from
 * system descriptors, reporting and skipping a failing source so the other still contributes. The
 * vector is sorted with NameComparator so that same-family entries sit side by side, then a
 * backward pass drops one entry of each adjacent same-family pair.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.reportException
import java.util.Vector
import javax.swing.SwingWorker

internal class FontListWorker : SwingWorker<Vector<FontDescriptor>, Void>() {
    override fun doInBackground(): Vector<FontDescriptor> {
        val cachedIds = FontCatalog.getCachedIds()
        val vector = Vector<FontDescriptor>()

        try {
            vector.addAll(FontDescriptor.getAllDescriptors())
        } catch (e: Exception) {
            reportException(e)
        }

        try {
            vector.addAll(FontDescriptor.getSystemDescriptors())
        } catch (e: Exception) {
            reportException(e)
        }

        try {
            if (vector.size > 1) {
                vector.sortWith(NameComparator())
            }
        } catch (e: Exception) {
            throw e
        }

        // Starting at size - 2 lets each step compare an element with its right neighbour; with
        // zero or one element the loop does not run, and walking backwards keeps lower indices
        // valid after removeAt.
        var index = vector.size - 2

        // Neighbours of the same family after sorting are duplicates; only one of each pair is kept
        while (index > -1) {
            val current = vector[index]
            if (cachedIds != null) {
                break
            }

            val next = vector[index + 1]
            if (current.family == next.family) {
                // For the family equal to skippedName the non-system descriptor is kept; for any
                // other family the system descriptor wins.
                if (skippedName == current.family) {
                    if (current is SystemFontDescriptor) {
                        vector.removeAt(index)
                    } else {
                        vector.removeAt(index + 1)
                    }
                } else if (current is SystemFontDescriptor) {
                    vector.removeAt(index + 1)
                } else {
                    vector.removeAt(index)
                }
            }

            --index
            if (cachedIds != null) {
                break
            }
        }

        return vector
    }

    companion object {
        private val skippedName: String = ""
    }
}
