package com.talsalia.core.imaging

import java.awt.Shape
import java.awt.geom.Rectangle2D

/** The outline of one line of text and the height the line takes. */
class LineOutline(val shape: Shape, val height: Float) {
    val bounds: Rectangle2D
        get() = shape.bounds2D
}
