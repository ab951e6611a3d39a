package com.talsalia.core

import javax.imageio.IIOException

import com.talsalia.core.imaging.ImageBuffer
import com.talsalia.freeimage.FreeImageBitmap

public interface ImageProvider {
    public fun canRead(path: String): Boolean

    public fun loadImage(path: String, delete: Boolean): FreeImageBitmap

    @Throws(IIOException::class)
    public fun decodeImage(path: String): ImageBuffer

    public fun canWrite(path: String): Boolean

    public fun getOptions(): ImageFormat
}
