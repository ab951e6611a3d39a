/*
 * Keeps watermark templates as files ending in SUFFIX in one folder. update saves a new file and
 * remove deletes one; both call fireChanged, which drops the cached list so the next count, itemAt
 * or renderThumbnail reads the folder again. Indexes refer to the order of that sorted list.
 * Thumbnails draw a template's items on a grey picture and scale it down.
 */
package com.talsalia.core.watermark

import licensing.CloudAccount
import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener
import javax.swing.event.EventListenerList

/** The watermark library kept in a folder of the user's: one file a watermark. */
open class DefaultWatermarkHost(private val folder: Path = defaultFolder()) : WatermarkHost {
    private val listeners = EventListenerList()
    /**
     * Null until first read and after each change; the indexes given to itemAt and remove refer to
     * this list's order.
     */
    private var documents: List<WatermarkDocument>? = null

    override fun update(flags: Flags) {
        Files.createDirectories(folder)
        // The name carries the current time in milliseconds, so each save adds a file rather than
        // replacing one.
        val file = folder.resolve("watermark-" + System.currentTimeMillis() + SUFFIX)
        Files.newOutputStream(file).use { flags.save(it) }
        fireChanged()
    }

    /** The saved watermarks, newest first. */
    private fun documents(): List<WatermarkDocument> = documents ?: run {
        val files = if (Files.isDirectory(folder)) {
            // Any entry whose name ends with SUFFIX is taken; use closes the directory stream that
            // Files.list opens.
            Files.list(folder).use { stream -> stream.filter { it.fileName.toString().endsWith(SUFFIX) }.toList() }
        } else {
            // A missing folder yields no templates, so count returns 0.
            emptyList()
        }
        files.map { WatermarkDocument(it, null) }.sortedWith(WatermarkOrderComparator()).also { documents = it }
    }

    override fun count(): Int = documents().size

    override fun itemAt(index: Int): WatermarkDocument = documents()[index]

    override fun remove(index: Int) {
        Files.deleteIfExists(documents()[index].file)
        fireChanged()
    }

    /** The watermark on a grey picture of a video's size ([PICTURE_WIDTH] wide), scaled down. */
    override fun renderThumbnail(index: Int, width: Int, height: Int): BufferedImage {
        val items = itemAt(index).watermark.currentItems()
        // The height keeps the thumbnail's proportions at PICTURE_WIDTH: for a 160x90 thumbnail it
        // is 640 * 90 / 160 = 360; max(1, width) avoids dividing by zero.
        val picture = BufferedImage(PICTURE_WIDTH, PICTURE_WIDTH * height / Math.max(1, width), BufferedImage.TYPE_INT_RGB)
        val g = picture.createGraphics()
        try {
            g.color = Color.GRAY
            g.fillRect(0, 0, picture.width, picture.height)
            WatermarkRenderer.renderItems(g, picture, null, items, false, false)
        } finally {
            g.dispose()
        }
        // max(1, ...) keeps both sizes at least 1, since BufferedImage rejects zero dimensions.
        val image = BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB)
        val scaled = image.createGraphics()
        scaled.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
        scaled.drawImage(picture, 0, 0, image.width, image.height, null)
        scaled.dispose()
        return image
    }

    override fun addChangeListener(listener: ChangeListener) {
        listeners.add(ChangeListener::class.java, listener)
    }

    /** How many templates the account may keep, as its server answers. */
    override fun getLimits(): TemplateCatalog =
        TemplateCatalog(CloudAccount.maxTemplateCount(), emptyList(), CloudAccount.subscriptionExpired())

    private fun fireChanged() {
        // Clearing the cache before notifying means listeners that call count or itemAt see the
        // folder's new content.
        documents = null
        val event = ChangeEvent(this)
        for (listener in listeners.getListeners(ChangeListener::class.java)) listener.stateChanged(event)
    }

    companion object {
        const val SUFFIX = ".watermark"

        /** Width of the picture that saved watermarks are drawn on for their thumbnails. */
        private const val PICTURE_WIDTH = 640

        /**
         * Resolves to .video-watermark/templates under the user's home folder.
         */
        fun defaultFolder(): Path = Paths.get(System.getProperty("user.home"), ".video-watermark", "templates")
    }
}
