/*
 * Reads the default screen's transform scale once on first use and exposes it, a flag for any
 * scale above one, and one shared image cache.
 */
package com.talsalia.core.lnf

import com.talsalia.core.imaging.ImageMetrics
import java.awt.GraphicsEnvironment
import kotlin.jvm.JvmField

object DisplayScale {
  @JvmField
  val scaleFactor: Float

  @JvmField
  val scaled: Boolean

  val imageCache: ImageCache

  init {
    scaleFactor = ImageMetrics.transformScale(
      GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration.defaultTransform
    ).toFloat()
    scaled = scaleFactor > 1
    imageCache = ImageCache()
  }
}
