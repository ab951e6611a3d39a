/*
 * Contract for an image codec: format checks for reading and writing, loading into a bitmap,
 * reading bounds, and format settings.
 */
package com.talsalia.core

import com.talsalia.core.imaging.ImageBounds
import com.talsalia.freeimage.FreeImageBitmap
import javax.imageio.IIOException

interface ImageLoader {
  fun canRead(format: String): Boolean
  fun loadImage(path: String, transparency: Boolean): FreeImageBitmap
  @Throws(IIOException::class)
  fun readImage(source: String): ImageBounds

  fun canWrite(format: String): Boolean
  val settings: ImageFormat
}
