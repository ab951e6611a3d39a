package com.talsalia.core.controls.fontthumblist

import com.talsalia.reportException
import java.awt.Font
import java.nio.file.Files
import java.nio.file.Path
import kotlin.streams.toList

/** A font family in a folder of its own (one TrueType or OpenType file a style), named after the folder. */
class FolderFontDescriptor(@Transient private val folder: Path) : FontDescriptor(FontSource(false)) {

    private val name: String = folder.fileName.toString()
    private var category = 2

    /** The font files, in the order the style lists show their styles, so that an index means one style everywhere. */
    @Transient
    private val files: List<Path> = Files.list(folder).use { list ->
        list.filter { it.fileName.toString().lowercase().let { n -> n.endsWith(".ttf") || n.endsWith(".otf") } }
            .sorted().toList()
    }.sortedBy { FontStyle(styleName(it)).displayOrder }

    @Transient
    private val fonts = arrayOfNulls<Font>(files.size)

    private val styles: MutableList<FontStyle> = files.mapTo(ArrayList()) { FontStyle(styleName(it)) }

    /** Regular (2), bold (3) or italic (4) family: where it sorts. */
    fun setCategory(category: Int) {
        this.category = category
    }

    override fun getPosition(): Int = category

    override fun getName(): String = name

    override fun getStyles(): MutableList<FontStyle> = ArrayList(styles)

    override fun getFont(i: Int): Font {
        fonts.getOrNull(i)?.let { return it }
        val file = files.getOrNull(i) ?: return super.getFont(i)
        return try {
            Font.createFont(Font.TRUETYPE_FONT, file.toFile()).deriveFont(FONT_SIZE).also { fonts[i] = it }
        } catch (e: Exception) {
            reportException(e)
            super.getFont(i)
        }
    }

    /** Forgets the loaded fonts, to read the files again. */
    override fun reset() {
        fonts.fill(null)
    }

    private fun styleName(file: Path): String {
        val base = file.fileName.toString().substringBeforeLast('.')
        return base.removePrefix(name).trim('-', '_', ' ').ifEmpty { "Regular" }
    }

    companion object {
        private const val FONT_SIZE = 30f
    }
}
