package com.talsalia.core.controls

import com.talsalia.core.ImageFormat

// Branch index for each image format, looked up by ordinal
object FormatOrdinalMap {
    @JvmField
    val map: IntArray = IntArray(ImageFormat.values().size).also {
        it[ImageFormat.ORIGINAL.ordinal] = 1
        it[ImageFormat.BMP.ordinal] = 2
        it[ImageFormat.GIF.ordinal] = 3
        it[ImageFormat.PNG.ordinal] = 4
        it[ImageFormat.TIFF.ordinal] = 5
        it[ImageFormat.JPEG.ordinal] = 6
        it[ImageFormat.WEBP.ordinal] = 7
    }
}
