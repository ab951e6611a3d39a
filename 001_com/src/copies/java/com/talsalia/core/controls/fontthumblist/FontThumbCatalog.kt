/*
 * Keeps font descriptors in lists sorted by name and answers lookups against them, with
 * FontDescriptor supplying the cached lists, fonts and loader. indexOfFont, a binary search by
 * font name, drives both lookup and insertion, so every list it searches must stay in ascending
 * fontName order. A background FontListLoader fills the full list, and findFont checks the
 * built-in list first until that loader reports done. registerFonts scans the fonts directory for
 * font folders and merges new ones into the shared vector at their sorted positions.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.WatermarkException
import com.talsalia.core.AppPaths
import com.talsalia.core.FileListing
import com.talsalia.core.ResourceTable
import java.awt.Font
import java.awt.font.TextAttribute
import java.nio.file.Files
import java.nio.file.Path
import java.util.Arrays
import java.util.Vector

class FontThumbCatalog {
    companion object {
        private const val ERROR_MESSAGE = ""

        fun getPreviewText(): String {
            return FontDescriptor.previewText()
        }
        val bundledNames: Array<String>
            get() = FontDescriptor.bundledFontNames()
        val otherNames: Array<String>
            get() = FontDescriptor.otherFontNames()
        fun getAttributes(): Map<TextAttribute, Any?> {
            return FontDescriptor.textAttributes()
        }
        val initialFontList: List<String>
            get() = FontDescriptor.initialFontList()
        val fontsVector: Vector<FontDescriptor>
            get() = FontDescriptor.allFontsLazy().value
        /**
         * Creates one FolderFontDescriptor for each subdirectory of path and skips plain files.
         * The category is 3 for a name in bundledNames, 4 for a name in otherNames, and 2
         * otherwise. Arrays.binarySearch gives valid answers only when both arrays are sorted.
         */
        private fun collectFonts(path: Path, vector: Vector<FontDescriptor>) {
            val folderFonts = FileListing.listNames(path)
            val count = folderFonts.size
            var index = 0
            while (index < count) {
                val fontName = folderFonts.elementAt(index) as String
                val folderPath = path.resolve(fontName)
                if (Files.isDirectory(folderPath)) {
                    val descriptor = FolderFontDescriptor(folderPath)
                    when {
                        Arrays.binarySearch(bundledNames, fontName) >= 0 -> descriptor.assignCategory(3)
                        Arrays.binarySearch(otherNames, fontName) >= 0 -> descriptor.assignCategory(4)
                        else -> descriptor.assignCategory(2)
                    }

                    vector.add(descriptor)
                }
                index++
            }
        }

        /**
         * Compares names with String.compareTo. A match returns its index; a miss returns
         * -(insertionPoint + 1), which is always negative. Example: for names Arial and Courier
         * with target Bold, start ends at 1 and the result is -2.
         */
        private fun indexOfFont(list: List<FontDescriptor>, target: String): Int {
            var start = 0
            var end = list.size - 1

            while (start <= end) {
                // Shifting with ushr keeps the midpoint non-negative even if start + end overflows
                // Int.
                val midIndex = (start + end) ushr 1
                val currentItem = list[midIndex]
                val comparisonResult = currentItem.fontName().compareTo(target)

                when {
                    comparisonResult < 0 -> start = midIndex + 1
                    comparisonResult > 0 -> end = midIndex - 1
                    else -> return midIndex
                }
            }

            return -(start + 1)
        }

        /**
         * A loader is installed and started only when none exists yet, so repeated calls do
         * nothing.
         */
        fun ensureLoaded() {
            if (FontDescriptor.loader() == null) {
                FontDescriptor.installLoader(FontListLoader())
                val loader = FontDescriptor.loader()!!
                loader.execute()
            }
        }

        /**
         * Prefixes are tried from last to first, and any match returns true. Only after that is
         * the exact-name collection checked, and it must be non-null or the !! throws.
         */
        protected fun matchesKnownName(fontName: String): Boolean {
            var index = FontDescriptor.knownPrefixes().size - 1
            if (index >= 0) {
                do {
                    val prefixIndex = index--
                    if (fontName.startsWith(FontDescriptor.knownPrefixes()[prefixIndex])) return true
                } while (index >= 0)
            }
            val queryField = FontDescriptor.knownNames()!!
            return queryField.contains(fontName)
        }

        /**
         * A blank name throws WatermarkException. A name found in neither list gives null.
         */
        fun findFont(fontName: String): FontDescriptor? {
            if (ResourceTable.isBlank(fontName)) {
                throw WatermarkException(ERROR_MESSAGE)
            }

            // The built-in list is searched first until the background loader is done
            val loaderDone = FontDescriptor.loader() != null && FontDescriptor.loader()?.isDone == true
            if (!loaderDone) {
                val builtin = builtinFonts
                val builtinIndex = indexOfFont(builtin, fontName)
                if (builtinIndex >= 0) {
                    return builtin[builtinIndex]
                }
            }

            val loadedFonts = fontsVector
            val userIndex = indexOfFont(loadedFonts, fontName)

            return when (userIndex >= 0) {
                true -> loadedFonts[userIndex]
                else -> null
            }
        }

        val largeFont: Font
            get() = FontDescriptor.largeFontLazy().value

        fun getDefaultFont(): Font =
            (FontDescriptor.defaultFontLazy().value)


        val defaultDescriptor: FontDescriptor
            get() = FontDescriptor.defaultDescriptorLazy().value
        val userFonts: Vector<FontDescriptor>
            get() = FontDescriptor.userFontsLazy().value
        val builtinFonts: Vector<FontDescriptor>
            get() = FontDescriptor.builtinFontsLazy().value
        @JvmOverloads
        fun fontOfSize(newSize: Float = 30.0f): Font {
            return defaultDescriptor.font().deriveFont(newSize)
        }
        /**
         * This overload passes an Int, so deriveFont changes the style and keeps the default
         * font's size.
         */
        fun fontOfSize(style: Int): Font {
            return defaultDescriptor.font().deriveFont(style)
        }
        /**
         * Returns the number of fonts added. A name already in the vector is skipped, and each new
         * font goes in at its insertion point, so the vector stays sorted. Example: an index of -2
         * inserts at position 1.
         */
        fun registerFonts(): Int {
            val result = Vector<FontDescriptor>()
            var registeredCount = 0
            val directory = AppPaths.fontsDirectory()
            // When there is no fonts directory, nothing is collected and the result is 0.
            if (Files.isDirectory(directory)) {
                collectFonts(directory, result)
            }

            val loadedFonts = fontsVector
            for (newFont in result) {
                val insertIndex = indexOfFont(loadedFonts, newFont.fontName())
                if (insertIndex >= 0) {
                    continue
                }
                loadedFonts.insertElementAt(newFont, -(insertIndex + 1))
                registeredCount++
            }

            return registeredCount
        }
    }
}
