/*
 * Exposes font lists and lookups held by FontDescriptor, and adds fonts found as subfolders of the
 * application fonts folder. Name lookups binary-search lists that must stay sorted by name.
 * findFont searches the bundled list until the loader started by initialize reports done, then
 * searches the main font list. loadFonts scans the folder through scanFontFolder and inserts each
 * new name at its sorted position, so later searches keep working. findPreferredFont walks a
 * configured candidate list and picks the first font that can draw a check string.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.Config
import com.talsalia.core.WatermarkException2
import com.talsalia.core.AppPaths
import com.talsalia.core.AppLog
import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.core.TextUtil
import java.awt.Font
import java.awt.font.TextAttribute
import java.nio.file.Files
import java.nio.file.Path
import java.util.Arrays
import java.util.Vector

object FontRegistry {
    // null かどうかだけが参照される配列。
    private var scratch: Array<String?>? = null
    private val invalidNameError = ""

    fun getDefaultFamily(): String = FontDescriptor.defaultFamily()
    fun getBoldNames(): Array<String> = FontDescriptor.boldNames()
    fun getItalicNames(): Array<String> = FontDescriptor.italicNames()

    fun getTextAttributes(): MutableMap<TextAttribute, Any> = FontDescriptor.textAttributes()

    fun getFontNames(): MutableList<String> = FontDescriptor.fontNames()

    fun getFontList(): Vector<FontDescriptor> = FontDescriptor.fontList().value

    fun getDefaultFont(): FontDescriptor = FontDescriptor.defaultFont().value

    fun getUiFont(): Font = FontDescriptor.uiFont().value

    fun getFallbackFont(): Font = FontDescriptor.fallbackFont().value

    fun getAllFonts(): Vector<FontDescriptor> = FontDescriptor.allFonts().value

    fun getBundledFonts(): Vector<FontDescriptor> = FontDescriptor.bundledFonts().value

    fun getScratch(): Array<String?>? = scratch
    fun setScratch(b: Array<String?>?) {
        scratch = b
    }

    /**
     * Candidates are tried in list order, so earlier names win. The check text is the localized
     * cancel label. Null means that no candidate exists or that none can draw it.
     */
    internal fun findPreferredFont(): FontDescriptor? {
        val names = if (Config.useAlternateNames) {
            FontCatalog.alternateNames()
        } else {
            FontCatalog.preferredNames()
        }
        val check = Messages.get(Labels.CANCEL)
        for (name in names) {
            // 候補名のフォントが無い、または確認用の文字列を表示できなければ次の候補へ。
            val desc = getAllFonts().firstOrNull { d -> d.getName() == name } ?: continue
            if (FontCatalog.canDisplay(desc.getFont(), check)) {
                return desc
            }
        }
        return null
    }

    // 既定フォントを指定サイズで派生させる。
    @JvmOverloads
    fun deriveFont2(f: Float = 30.0f): Font = getDefaultFont().getFont().deriveFont(f)

    // 既定フォントを指定スタイルで派生させる。
    fun deriveFontBySize(i: Int): Font = getDefaultFont().getFont().deriveFont(i)

    /**
     * Each subdirectory of path becomes one folder font, and plain files are skipped. The category
     * is 3 for names in the bold list, 4 for names in the italic list and 2 otherwise.
     * Arrays.binarySearch needs both name arrays to be sorted.
     */
    internal fun scanFontFolder(path: Path, list: Vector<FontDescriptor>) {
        val dirs = AppLog.listNames(path)
        for (f in dirs) {
            val dirName = f
            val d = path.resolve(dirName)
            if (!Files.isDirectory(d)) {
                continue
            }
            val ffd = FolderFontDescriptor(d)
            if (Arrays.binarySearch(getBoldNames(), dirName) >= 0) {
                ffd.setCategory(3)
            } else if (Arrays.binarySearch(getItalicNames(), dirName) >= 0) {
                ffd.setCategory(4)
            } else {
                ffd.setCategory(2)
            }
            list.add(ffd)
        }
    }

    /**
     * Same contract as Arrays.binarySearch: it returns the index on a match, or -(insertion point
     * + 1) otherwise, and the list must be sorted by name. Example: searching [A, C] for B ends
     * with min at 1 and returns -2.
     */
    private fun binarySearchByName(list: List<FontDescriptor>, name: String): Int {
        var min = 0
        var max = list.size - 1
        while (min <= max) {
            val pos = (min + max) ushr 1
            val d: FontDescriptor = list.get(pos)
            val cmp = d.getName().compareTo(name)
            if (cmp < 0) {
                min = pos + 1
            } else if (cmp > 0) {
                max = pos - 1
            } else {
                return pos
            }
        }
        return -(min + 1)
    }

    /**
     * The loader is created and started only once, and later calls do nothing while a loader is
     * set.
     */
    fun initialize() {
        if (FontDescriptor.loader() == null) {
            FontDescriptor.setLoader(FontListLoader())
            FontDescriptor.loader()!!.execute()
        }
    }

    /**
     * Prefixes are checked from last to first, then exact names are checked. The knownNames call
     * must not return null, or the !! throws.
     */
    internal fun isKnownFontName(name: String): Boolean {
        var i = FontDescriptor.knownPrefixes().size - 1
        while (i >= 0) {
            if (name.startsWith(FontDescriptor.knownPrefixes().get(i))) {
                return true
            }
            i--
        }
        return FontDescriptor.knownNames()!!.contains(name)
    }

    fun findFont(name: String): FontDescriptor? {
        // An empty name throws instead of returning null.
        if (TextUtil.isEmpty(name)) {
            throw WatermarkException2(invalidNameError)
        }
        // 読み込みが終わるまでは同梱フォントから探す。
        if (FontDescriptor.loader() == null || FontDescriptor.loader()?.isDone() != true) {
            val idx = binarySearchByName(getBundledFonts(), name)
            if (idx >= 0) {
                return getBundledFonts().get(idx)
            }
        }
        // This is also reached when the bundled search misses, so during loading a name is looked
        // up in both lists.
        val idx2 = binarySearchByName(getFontList(), name)
        if (idx2 >= 0) {
            return getFontList().get(idx2)
        }
        return null
    }

    /**
     * Returns how many fonts were added, and a missing folder gives 0.
     */
    fun loadFonts(): Int {
        val newFonts = Vector<FontDescriptor>()
        val fontsDir = AppPaths.fontsFolder()
        if (Files.isDirectory(fontsDir)) {
            scanFontFolder(fontsDir, newFonts)
        }
        var i = 0
        var counter = 0
        while (i < newFonts.size) {
            val currFontDesc: FontDescriptor = newFonts.get(i)
            val fontName = currFontDesc.getName()
            val idx = binarySearchByName(getFontList(), fontName)
            // Names already present are skipped. -(idx + 1) turns the negative result back into
            // the insertion point, so -2 inserts at index 1 and keeps the list sorted for
            // findFont.
            if (idx < 0) {
                getFontList().add(-(idx + 1), currFontDesc)
                counter++
            }
            i++
        }
        return counter
    }

    init {
        if (getScratch() != null) {
            setScratch(arrayOfNulls(1))
        }
    }
}
