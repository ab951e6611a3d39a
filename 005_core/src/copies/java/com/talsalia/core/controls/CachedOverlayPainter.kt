package com.talsalia.core.controls

import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage

import com.talsalia.core.ThumbListState

/**
 * Base painter for image overlays; the default implementation paints nothing.
 */
abstract class CachedOverlayPainter {
    /**
     * Paints into the given bounds. Does nothing unless overridden.
     *
     * @param g2     the Graphics2D context
     * @param bounds the target component bounds
     */
    open fun paint(g2: Graphics2D, bounds: Rectangle, first: BufferedImage?, second: BufferedImage?, fraction: Float) {}

    companion object {
        @JvmStatic
        var cache: Array<ThumbListState?>? = null

        init {
            if (cache == null) {
                cache = arrayOfNulls(1)
            }
        }
    }
}
