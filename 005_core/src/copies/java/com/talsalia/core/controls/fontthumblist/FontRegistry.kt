/*
 * Wraps FontDescriptor's shared lists and fonts, and adds name lookup and user font loading on top
 * of them. startLoading launches one FontListLoader. Until that loader finishes, findDescriptor
 * searches the system list before the custom list, and afterwards it searches only the custom
 * list. loadUserFonts turns each subfolder of the fonts folder into a descriptor and inserts it at
 * its sorted position, which findIndex's binary search needs.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.WatermarkException
import com.talsalia.core.AppPaths
import com.talsalia.core.FileListing
import com.talsalia.core.TextUtils
import java.awt.Font
import java.awt.font.TextAttribute
import java.nio.file.Files
import java.nio.file.Path
import java.util.Arrays
import java.util.Vector

/**
 * Font lookup and loading helpers around [FontDescriptor].
 */
object FontRegistry {
    private val errorMessage: String = ""

    fun getDefaultFamily(): String = FontDescriptor.getDefaultFamily()
    fun getFamilyNames(): Array<String> = FontDescriptor.getFamilyNames()
    fun getBoldNames(): Array<String> = FontDescriptor.getBoldNames()
    fun getTextAttributes(): Map<TextAttribute, Any?> = FontDescriptor.getTextAttributes()
    fun getFallbackNames(): List<String> = FontDescriptor.getFallbackNames()
    fun getCustomDescriptors(): Vector<FontDescriptor> = FontDescriptor.getCustomDescriptors()
    fun getFolderDescriptors(): Vector<FontDescriptor> = FontDescriptor.getFolderDescriptors()
    fun getSystemDescriptors(): Vector<FontDescriptor> = FontDescriptor.getSystemDescriptors()
    fun getDefaultDescriptor(): FontDescriptor = FontDescriptor.getDefaultDescriptor()
    fun getDefaultFont(): Font = FontDescriptor.getDefaultFont()
    fun getFallbackFont(): Font = FontDescriptor.getFallbackFont()

    /**
     * JvmOverloads also gives Java callers a no-argument form that uses size 30.
     */
    @JvmOverloads
    fun deriveSize(size: Float = 30f): Font = getDefaultDescriptor().font.deriveFont(size)

    fun deriveStyle(style: Int): Font = getDefaultDescriptor().font.deriveFont(style)

    private fun loadFolder(folder: Path, out: Vector<FontDescriptor>) {
        val names = FileListing.list(folder)
        for (name in names) {
            val sub = folder.resolve(name)
            // Only subdirectories become descriptors; plain files in the folder are skipped.
            if (Files.isDirectory(sub)) {
                val desc = FolderFontDescriptor(sub)
                when {
                    // Arrays.binarySearch only gives a defined result on sorted arrays, so these
                    // name lists must be sorted for this membership test to hold.
                    Arrays.binarySearch(getFamilyNames(), name) >= 0 ->
                        desc.applyStyle(3)
                    Arrays.binarySearch(getBoldNames(), name) >= 0 ->
                        desc.applyStyle(4)
                    else -> desc.applyStyle(2)
                }
                out.add(desc)
            }
        }
    }

    /**
     * Binary search by name using String.compareTo, so the list must be sorted that way; a miss
     * returns -(insertionPoint+1), e.g. searching "b" in ["a","c"] ends with low=1 and returns -2.
     */
    private fun findIndex(descriptors: List<FontDescriptor>, name: String): Int {
        var low = 0
        var high = descriptors.size - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            val midVal = descriptors[mid].name
            val cmp = midVal.compareTo(name)
            when {
                cmp < 0 -> low = mid + 1
                cmp > 0 -> high = mid - 1
                else -> return mid
            }
        }
        return -(low + 1)
    }

    fun startLoading() {
        // The loader stays set after it finishes, so only the first call starts a worker.
        if (FontDescriptor.loader == null) {
            FontDescriptor.loader = FontListLoader()
            FontDescriptor.loader!!.execute()
        }
    }

    private fun matchesPrefix(name: String): Boolean {
        for (p in FontDescriptor.prefixes) {
            if (name.startsWith(p)) return true
        }
        // joinedFamilies must be set before this runs, or the !! throws.
        return FontDescriptor.joinedFamilies!!.contains(name)
    }

    fun findDescriptor(name: String): FontDescriptor? {
        if (TextUtils.isBlank(name)) throw WatermarkException(errorMessage)
        // A loader that was never started counts as not done.
        val loadingDone = FontDescriptor.loader?.isDone == true
        if (!loadingDone) {
            val systemDescriptors = getSystemDescriptors()
            val idx = findIndex(systemDescriptors, name)
            if (idx >= 0) return systemDescriptors[idx]
        }
        val customDescriptors = getCustomDescriptors()
        val idx = findIndex(customDescriptors, name)
        return if (idx >= 0) customDescriptors[idx] else null
    }

    fun loadUserFonts(): Int {
        var addedCount = 0
        val staged = Vector<FontDescriptor>()
        val fontsFolder = AppPaths.fontsFolder()
        if (Files.isDirectory(fontsFolder)) loadFolder(fontsFolder, staged)
        for (desc in staged) {
            val customDescriptors = getCustomDescriptors()
            val idx = findIndex(customDescriptors, desc.name)
            // A name already in the list, including one staged earlier in this loop, is skipped
            // and not counted.
            if (idx >= 0) continue
            // Reverses findIndex's encoding, e.g. -2 gives index 1, so the list stays sorted for
            // later lookups.
            val insertAt = -(idx + 1)
            customDescriptors.insertElementAt(desc, insertAt)
            addedCount++
        }
        return addedCount
    }
}
