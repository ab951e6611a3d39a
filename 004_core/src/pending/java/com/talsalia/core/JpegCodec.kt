/*
 * Implements ImageCodec for JPEG by passing readability checks, opening and settings reads to
 * ImageSettingsFactory, and write checks to NativeImage.
 */
package com.talsalia.core

import com.talsalia.core.imaging.ImageSettings
import com.talsalia.core.imaging.ImageSettingsFactory
import com.talsalia.freeimage.NativeImage
import javax.imageio.IIOException

class JpegCodec : ImageCodec {
    override fun canRead(path: String): Boolean {
        return ImageSettingsFactory.isReadable(path)
    }

    override fun open(path: String, readThumb: Boolean): NativeImage {
        return ImageSettingsFactory.openNative(path, readThumb)
    }

    @Throws(IIOException::class)
    override fun readImage(path: String): ImageSettings {
        return ImageSettingsFactory.readSettings(path)
    }

    override fun canWrite(path: String): Boolean {
        // Asks a NativeImage built for the path whether it can be written.
        return NativeImage.forFile(path).isWritable
    }

    override val format: ImageFormat
        get() = ImageFormat.JPEG
}
