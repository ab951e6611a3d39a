/*
 * Finds and loads font descriptors, using lists and a background worker that are reached through
 * FontDescriptor rather than fields of this class. Lookups binary-search descriptor lists that are
 * sorted by family name. findDescriptor looks in the system descriptors until the worker has
 * finished, then in the loaded list. loadFonts starts the worker once, and loadUserFonts merges
 * fonts from the user font directory into the loaded list without breaking its sort order. The
 * constructor is private, so an instance has to come from inside this class, such as
 * FontDescriptor.catalog.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.DebugFlags
import com.talsalia.FontException
import com.talsalia.core.AppPaths
import com.talsalia.core.FileListing
import com.talsalia.core.ResourceKey
import com.talsalia.core.ResourceStrings
import com.talsalia.core.Strings
import java.awt.Font
import java.awt.font.TextAttribute
import java.nio.file.Files
import java.nio.file.Path
import java.util.Arrays
import java.util.Vector

class FontCatalog private constructor() {

    /**
     * These getters only forward to FontDescriptor, so every catalog reads the same shared lists
     * and fonts.
     */
    fun getFamilyKey() = FontDescriptor.familyKey()

    fun getBoldFontNames(): Array<String> = FontDescriptor.boldFontNames()

    fun getItalicFontNames(): Array<String> = FontDescriptor.italicFontNames()

    fun getTextAttributes(): Map<TextAttribute, Any?> = FontDescriptor.textAttributes()

    fun getFontNames(): List<String> = FontDescriptor.fontNames()

    fun getLoadedFonts(): Vector<FontDescriptor> = FontDescriptor.loadedFontsDelegate().value

    fun getActiveDescriptor(): FontDescriptor = FontDescriptor.activeDescriptorDelegate().value

    fun getActiveFont(): Font = FontDescriptor.activeFontDelegate().value

    fun getFallbackFont(): Font = FontDescriptor.fallbackFontDelegate().value

    fun getAllDescriptors(): Vector<FontDescriptor> = FontDescriptor.allDescriptorsDelegate().value

    /**
     * Walks the preferred family names in order, using the debug list when DebugFlags.debug is
     * set. It returns the first descriptor whose base font can display the localized Cancel text,
     * or null if none can.
     */
    private fun findMatchingDescriptor(): FontDescriptor? {
        val names = if (DebugFlags.debug) FontRepository.debugFontFamilies() else FontRepository.defaultFontFamilies()
        val sCancel = ResourceStrings.text(ResourceKey.CANCEL)
        names.forEach { name ->
            val fd = getAllDescriptors().firstOrNull { it.familyName() == name }
            if (fd != null && FontRepository.canDisplay(fd.baseFont(), sCancel))
                return fd
        }
        return null
    }

    fun getSystemDescriptors(): Vector<FontDescriptor> = FontDescriptor.systemDescriptorsDelegate().value

    @JvmOverloads
    fun deriveSized(f: Float = 30f): Font {
        val baseFont: Font = getActiveDescriptor().baseFont()
        val derivedFont = baseFont.deriveFont(f)
        return derivedFont
    }

    /**
     * Font.deriveFont(int) treats its argument as a style, so this overload keeps the point size
     * and replaces the style.
     */
    fun deriveSized(i: Int): Font {
        val baseFont: Font = getActiveDescriptor().baseFont()
        val derivedFont = baseFont.deriveFont(i)
        return derivedFont
    }

    /**
     * Turns entries of path into FolderFontDescriptor objects. Each entry name is binary-searched
     * in the bold and italic name lists, so both lists must be sorted. A name that appears in both
     * lists gets the bold branch.
     */
    private fun scanDirectory(path: Path, vector: Vector<FontDescriptor>) {
        val ids = cachedIds
        val files = FileListing.listNames(path)
        files.indices.forEach { idx ->
            with (files[idx] as String) p@{
                val file = path.resolve(this@p)
                if (Files.isDirectory(file) || ids != null) {
                    val fd = FolderFontDescriptor(file)
                    when {
                        Arrays.binarySearch(getBoldFontNames(), this) >= 0 -> fd.setStyle(3)
                        Arrays.binarySearch(getItalicFontNames(), this) >= 0 -> fd.setStyle(4)
                        else -> fd.setStyle(2)
                    }
                    vector.add(fd)
                }
            }
            if (ids != null) return
        }
    }

    /**
     * Binary search by familyName using case-sensitive String.compareTo. It returns the index, or
     * -(insertionPoint + 1) when the name is absent, and the list must be sorted the same way.
     * Example: searching Helvetica in [Arial, Courier, Times] moves low to 2, then high to 1, and
     * returns -3.
     */
    private fun findIndex(vector: List<FontDescriptor>, s: String): Int {
        val ids = cachedIds

        var low = 0
        var high: Int = vector.size - 1
        while (low <= high) {
            // ushr keeps the midpoint non-negative even if low + high overflows Int.
            val mid = (low + high) ushr 1
            val midD = vector[mid]
            val compare = midD.familyName().compareTo(s)
            if (ids != null) return compare
            when {
                compare < 0 -> low = mid + 1
                compare > 0 -> high = mid - 1
                else -> return mid // key found
            }
            if (ids != null) return mid
        }

        return -(low + 1)  // key not found
    }

    /**
     * Creates and starts the shared worker only when none is set yet; later calls do nothing.
     */
    fun loadFonts() {
        // start the bg task
        if (FontDescriptor.worker() == null) {
            FontDescriptor.setWorker(FontListWorker())
            FontDescriptor.worker()!!.execute()
        }
    }

    /**
     * Tests whether the name starts with one of the known family prefixes
     * or occurs in the family list.
     */
    protected fun isKnownFamily(s: String): Boolean {
        (FontDescriptor.familyPrefixes().size - 1 downTo 0).forEach { idx ->
            if (s.startsWith(FontDescriptor.familyPrefixes()[idx])) return true
        }
        // !! throws NullPointerException when the family list has not been set.
        return FontDescriptor.familyList()!!.contains(s)
    }

    fun findDescriptor(baseName: String): FontDescriptor? {
        if (Strings.isBlank(baseName)) throw FontException(blankNameMessage)

        val worker = FontDescriptor.worker()
        val done = worker != null && worker.isDone
        // Until the worker is done, the system descriptors are tried first. A miss there, or a
        // finished worker, falls through to the loaded list.
        if (!done) {
            // search within system list
            val systemFonts = getSystemDescriptors()
            val index = findIndex(systemFonts, baseName) // search in system fonts
            if (index >= 0)
                return systemFonts[index]
        }

        // search within loaded fonts
        val index = findIndex(getLoadedFonts(), baseName)
        return if (index >= 0) getLoadedFonts()[index] else null
    }

    /**
     * Adds the fonts provided by the application user to the installed fonts
     *
     * @return the number of user fonts added
     */
    fun loadUserFonts(): Int {
        val ids = cachedIds
        var count = 0
        // loaded user fonts
        val v: Vector<FontDescriptor> = Vector()
        val path: Path = AppPaths.userFontsDir()

        if (Files.isDirectory(path))
            scanDirectory(path, v)

        v.forEach { fd ->
            var a = findIndex(getLoadedFonts(), fd.familyName())
            if (ids != null) return a
            // don't add it twice - no attempt to
            // resolve differences
            if (a < 0) {
                // Turns the negative search result back into the insertion point so the loaded
                // list stays sorted, for example -3 becomes 2.
                var i = -(a + 1)
                getLoadedFonts().insertElementAt(fd, i)
                count++
            }
        }
        return count
    }

    companion object {
        @JvmStatic
        var cachedIds: IntArray? = null

        init {
            if (cachedIds != null) {
                cachedIds = IntArray(3)
            }
        }

        private const val blankNameMessage = ""
    }
}
