package com.talsalia.core.imaging

import java.io.File
import java.util.Date

/** What the watermark may show of the image (or video) it is put on: its name, date, number and metadata. */
open class ImageData(val path: String) {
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
}
