package com.talsalia.core.imaging

import com.talsalia.core.FormatSupport
import com.talsalia.freeimage.FreeImageBitmap
import com.talsalia.freeimage.ImageFactory
import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import javax.imageio.IIOException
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

    /**
     * Picture file [path] scaled to fit a [size]x[size] square, keeping its proportions. With a
     * [background], transparent parts are laid on it. Throws [IIOException] when Java cannot read the file.
     */
    @Throws(IOException::class)
    fun loadThumbnail(path: String, size: Int, background: Color? = null): BufferedImage {
        val source = ImageIO.read(File(path)) ?: throw IIOException("unreadable image: $path")
        val scale = size.toDouble() / Math.max(source.width, source.height)
        val width = Math.max(1, Math.round(source.width * scale).toInt())
        val height = Math.max(1, Math.round(source.height * scale).toInt())
        val target = ImageFactory.createImage(width, height, if (background == null) 32 else 24)
        val g = target.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY)
        if (background != null) {
            g.color = background
            g.fillRect(0, 0, width, height)
        }
        g.drawImage(source, 0, 0, width, height, null)
        g.dispose()
        source.flush()
        return target
    }
}
