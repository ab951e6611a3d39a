package com.talsalia.core.imaging

import com.talsalia.core.FormatSupport
import com.talsalia.freeimage.FreeImageBitmap
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import javax.imageio.ImageIO

/**
 * Reading of the input files through the format handlers registered at start-up (the video handler in
 * this program), and of pictures (logos) through Java's image readers.
 */
object ImageFiles {
    private val formats = ArrayList<FormatSupport>()

    fun register(format: FormatSupport) {
        formats.add(format)
    }

    /** The handler that reads [path], or null. */
    fun formatFor(path: String): FormatSupport? = formats.firstOrNull { it.isSupported(path) }

    /** The description of input file [path] ([bitmap] is its decoded picture, when already read). */
    @Throws(IOException::class)
    fun read(path: String, bitmap: FreeImageBitmap?): ImageData {
        val format = formatFor(path) ?: throw IOException("unsupported file: $path")
        return format.createImageSource(path)
    }

    /** Whether [path] is a picture Java can read (for logos). */
    fun isImage(path: Path): Boolean {
        if (!Files.isRegularFile(path)) return false
        val name = path.fileName.toString()
        val dot = name.lastIndexOf('.')
        return dot >= 0 && ImageIO.getImageReadersBySuffix(name.substring(dot + 1)).hasNext()
    }
}
