package com.talsalia.core.watermark

import java.util.Vector

/** The input files of a watermark document, in the order they were added. */
class ImageList {
    private val entries = Vector<Entry>()

    fun size(): Int = entries.size

    fun isEmpty(): Boolean = entries.isEmpty()

    fun path(index: Int): String = entries[index].path

    fun indexOf(path: String): Int = entries.indexOfFirst { it.path == path }

    fun paths(): List<String> = entries.map { it.path }

    /** How files are changed before they are watermarked: videos are taken as they are, so none. */
    fun processingOptions(): Any? = null

    /** Several files: each may get its own adjustments of the watermark. */
    fun isBatch(): Boolean = entries.size > 1

    /** Adds the files not yet in the list; returns the entries added. */
    internal fun addAll(paths: List<String>): List<Entry> {
        val added = paths.filter { indexOf(it) < 0 }.distinct().map { Entry(it) }
        entries.addAll(added)
        return added
    }

    internal fun remove(path: String): Boolean = entries.removeIf { it.path == path }

    internal fun setAll(paths: List<String>) {
        entries.clear()
        paths.mapTo(entries) { Entry(it) }
    }
}
