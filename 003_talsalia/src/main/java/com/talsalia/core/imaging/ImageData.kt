package com.talsalia.core.imaging

import java.io.File
import java.util.Date

/**
 * What the watermark may show of the image (or video frame) it is put on: its name, size, date, number
 * and metadata. An empty one (no path) stands for "no image".
 */
open class ImageData(val path: String, val width: Int, val height: Int) {

    constructor() : this("", 0, 0)

    /** The file name without its folder. */
    val fileName: String
        get() = File(path).name

    /** When the image was made; the date of its file unless its metadata says otherwise. */
    open val date: Date
        get() = Date(File(path).lastModified())

    /** The image's number among the processed ones, from 0; -1 when it is not known. */
    var index = -1

    open val description: String
        get() = ""

    open val subject: String
        get() = ""

    /**
     * This image as it will be watermarked, as number [index] of the processed files; [options] are the
     * document's processing options (none change a video's frames).
     */
    open fun adjusted(index: Int, options: Any?): ImageData {
        val copy = ImageData(path, width, height)
        copy.index = index
        return copy
    }
}
