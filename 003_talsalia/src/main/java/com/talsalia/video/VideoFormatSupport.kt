/*
 * Adapts video files to the FormatSupport interface. Support checks and image reading are
 * delegated to VideoFileUtils. Image sources are built from the file name plus its duration.
 */
package com.talsalia.video

import com.talsalia.core.FormatSupport
import com.talsalia.core.ImageFormat
import com.talsalia.core.imaging.ImageData

import java.io.IOException

/** Provides access to video files */
class VideoFormatSupport: FormatSupport {
    public override fun isSupported(fileName: String) =
        VideoFileUtils.isVideoFile(fileName)

    @Throws(IOException::class, InterruptedException::class)
    public override fun readImage(fileName: String, sRGB: Boolean) =
        VideoFileUtils.readImage(fileName)

    /**
     * The duration is read once, when the source is created.
     */
    public override fun createImageSource(fileName: String): ImageData = VideoImageSource(
        fileName, VideoFileUtils.durationOf(fileName)
    )

    public override fun getFormat() = ImageFormat.MP4

    /**
     * Returns true for any name, without looking at it.
     */
    public override fun canWrite(fileName: String) = true
}
