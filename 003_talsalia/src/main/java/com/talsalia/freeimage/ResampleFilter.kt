/*
 * Maps each resampling choice to the Java 2D interpolation hint applied.
 */
package com.talsalia.freeimage

import java.awt.RenderingHints

/** How [FreeImageBitmap.resample] interpolates. */
enum class ResampleFilter(val hint: Any) {
    BILINEAR(RenderingHints.VALUE_INTERPOLATION_BILINEAR)
}
