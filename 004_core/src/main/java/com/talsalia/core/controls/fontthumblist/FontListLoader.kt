package com.talsalia.core.controls.fontthumblist

import com.talsalia.reportException
import java.util.Vector
import javax.swing.SwingWorker

/**
 * FontListLoader builds the sorted collection of FontDescriptors, keeping a
 * single entry for each family name.
 */
internal class FontListLoader : SwingWorker<Vector<FontDescriptor>, Void>() {

    // ............................................................  publicity ..

    /** @return the system and bundled fonts, sorted, with one entry per family. */
    override fun doInBackground() : Vector<FontDescriptor> {

        val answer = Vector<FontDescriptor>()

        try {
            answer.addAll(FontRegistry.getAllFonts())
        } catch (e: Exception) {
            reportException(e)
        }

        try {
            answer.addAll(FontRegistry.getBundledFonts())
        } catch (e: Exception) {
            reportException(e)
        }

        if (1 < answer.size) {
            answer.sortWith(FontNameComparator())
        }

        // Where two neighbouring entries share a family name, one of them is
        // removed: in OVERRIDDEN_FAMILY a system font gives way to the other
        // entry, in any other family the system font is the one kept.
        for (i1 in answer.size-2 downTo 0) {
            val first = answer[i1]
            val second = answer[i1 + 1]
            if (first.getName() == second.getName()) {
                when {
                    OVERRIDDEN_FAMILY == first.getName() -> {
                        if (first is SystemFontDescriptor)
                            answer.removeAt(i1)
                        else
                            answer.removeAt(i1+1)
                    }
                    first is SystemFontDescriptor -> {
                        answer.removeAt(i1+1)
                    }
                    else -> {
                        answer.removeAt(i1)
                    }
                }
            }
        }

        return answer
    }

    companion object {
        /** Family in which a system font gives way to its duplicate. */
        private val OVERRIDDEN_FAMILY = decode("", 82, intArrayOf(37, 12, 111, 127, 28, 47, 61))

        /** Undoes the XOR scrambling of a string constant. */
        private fun decode(text: String, key: Int, mask: IntArray): String {
            val chars = text.toCharArray()
            for (i in chars.indices) {
                chars[i] = (chars[i].code xor (key xor mask[i % mask.size])).toChar()
            }
            return String(chars).intern()
        }
    }
}
