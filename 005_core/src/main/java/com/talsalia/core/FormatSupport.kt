/*
 * Contract for one image format: it tests whether a path can be read or written, reads bitmaps,
 * creates image sources and names its format.
 */
package com.talsalia.core

import javax.imageio.IIOException

import com.talsalia.core.imaging.ImageData
import com.talsalia.freeimage.FreeImageBitmap

public interface FormatSupport {
    public fun isSupported(path: String): Boolean

    public fun readImage(path: String, delete: Boolean): FreeImageBitmap

    @Throws(IIOException::class)
    public fun createImageSource(path: String): ImageData

    public fun canWrite(path: String): Boolean

    public fun getFormat(): ImageFormat
}
