package com.talsalia.core

/** The file formats the program reads and writes; ORIGINAL keeps the format of the input. */
enum class ImageFormat {
    ORIGINAL, JPEG, PNG, TIFF, BMP, GIF, WEBP, MP4
}
