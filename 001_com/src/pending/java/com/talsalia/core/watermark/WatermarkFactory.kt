/*
 * Exposes the default image bounds held by ImageEntry; the private constructor blocks outside
 * instantiation.
 */
package com.talsalia.core.watermark

import com.talsalia.core.imaging.ImageBounds

class WatermarkFactory private constructor() {

    fun getImagingDefaults(): ImageBounds {
        return ImageEntry.defaultBounds()
    }
}
