package com.talsalia.core.controls.fontthumblist

import com.talsalia.Config2
import com.talsalia.ValidationException
import com.talsalia.core.FileUtils
import com.talsalia.core.FontPaths
import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.core.Validator
import java.awt.Font
import java.awt.font.TextAttribute
import java.nio.file.Files
import java.nio.file.Path
import java.util.Vector

object FontManager
{
    private val errorMessage = ""

    val previewText: String get() = FontDescriptor.previewText()

    val kindThreeFolders: Array<String> get() = FontDescriptor.kindThreeFolders()

    val kindFourFolders: Array<String> get() = FontDescriptor.kindFourFolders()

    val fontAttributes: Map<TextAttribute, Any> get() = FontDescriptor.fontAttributes()

    val fontFamilyNames: List<String> get() = FontDescriptor.fontFamilyNames()

    val allFonts: Vector<FontDescriptor> get() = FontDescriptor.allFonts.value

    val defaultDescriptor: FontDescriptor get() = FontDescriptor.defaultDescriptor.value

    val primaryFont: Font get() = FontDescriptor.primaryFont.value

    val secondaryFont: Font get() = FontDescriptor.secondaryFont.value

    val installedFonts: Vector<FontDescriptor> get() = FontDescriptor.installedFonts.value

    internal val decodeMatchingFont: FontDescriptor?
        get()
        {
            val targetNames = if (Config2.useAlternateFontList) FontLists.alternateFontNames() else FontLists.defaultFontNames()
            val cached = Messages.text(Labels.CANCEL)
            for (setting in targetNames) {
                val match = installedFonts.firstOrNull { it.name == setting } ?: continue
                if (FontLists.canDisplay(match.font, cached))
                    return match
            }
            return null
        }

    val builtInFonts: Vector<FontDescriptor> get() = FontDescriptor.builtInFonts.value

    /**
     * Creates a font derived from the default font descriptor with the given size.
     */
    @JvmOverloads
    fun deriveFont(f: Float = 30f): Font = defaultDescriptor.font.deriveFont(f)

    /**
     * Creates a font derived from the default font descriptor with the given style.
     */
    fun deriveStyledFont(i: Int): Font = defaultDescriptor.font.deriveFont(i)

    /** Scans a single directory, adding font descriptors to the vector. */
    internal fun scanDirectory(path: Path, vector: Vector<FontDescriptor>)
    {
        val names = FileUtils.listFileNames(path)
        val size = names.size

        for (count in 0..<size)
        {
            val name = names.elementAt(count) as String
            val path1 = path.resolve(name)

            if (Files.isDirectory(path1))
            {
                val descriptor = FolderFontDescriptor(path1)

                // Determine the folder kind from the folder name lists
                val idx = kindThreeFolders.binarySearch(name)
                descriptor.setKind(if (idx >= 0) 3
                             else if (kindFourFolders.binarySearch(name) >= 0) 4
                    else 2
                )
                vector.add(descriptor)
            }
        }
    }

    /** Binary search for a font by name in a sorted list. */
    private fun binarySearchByName(list: List<FontDescriptor>, target: String): Int
    {
        var low = 0
        var high = list.size - 1

        while (low <= high) {
            val mid = (low + high) ushr 1
            val cmp = list[mid].name.compareTo(target)

            if (cmp < 0) low = mid + 1
            else if (cmp > 0) high = mid - 1
            else return mid // key found
        }
        return -(low + 1) // key not found
    }

    /** Triggers async font loading if not already started. */
    fun ensureLoaded()
    {
        if (FontDescriptor.loader() == null)
        {
            FontDescriptor.setLoader(FontListLoader())
            FontDescriptor.loader()!!.execute()
        }
    }

    /**
     * Returns true if the name starts with an excluded prefix or occurs in the excluded names text.
     */
    fun isExcludedFont(s: String): Boolean {
        for (prefix in FontDescriptor.excludedPrefixes()) {
            if (s.startsWith(prefix)) return true
        }
        return s in FontDescriptor.excludedNames()!!
    }

    /** Searches font list by name. */
    fun findFontByName(s: String): FontDescriptor? {
        if (Validator.isEmpty(s)) throw ValidationException(errorMessage)

        val loader = FontDescriptor.loader()
        if (loader == null || !loader.isDone)
        {
            val fallbacks = builtInFonts
            val fallbackIndex = binarySearchByName(fallbacks, s)
            if (fallbackIndex >= 0) return fallbacks[fallbackIndex]
        }

        val customs = allFonts
        val customIndex = binarySearchByName(customs, s)
        return if (customIndex >= 0) customs[customIndex] else null
    }

    /**
     * Loads fonts from the custom font folder into the font list.
     * Keeps the list sorted by name via binary search and skips names already present.
     * Returns the number of fonts added.
     */
    fun loadFonts(): Int
    {
        val temp = Vector<FontDescriptor>()
        val path = FontPaths.customFontsDir()

        if (Files.isDirectory(path))
            scanDirectory(path, temp)

        var count = 0
        for (descriptor in temp)
        {
            val index = binarySearchByName(allFonts, descriptor.name)
            if (index >= 0) continue
            allFonts.insertElementAt(descriptor, -(index + 1))
            count++
        }

        return count
    }
}
