/*
 * Builds a transform that scales evenly and then moves to the rectangle's corner, so that with
 * scale 2 and corner (10,5) the point (3,4) maps to (16,13).
 */
package com.talsalia.core.controls.wedit

import java.awt.Rectangle
import java.awt.geom.AffineTransform

class TransformFactory private constructor() {
    companion object {
        fun create(rect: Rectangle, scale: Double): AffineTransform {
            return AffineTransform.getTranslateInstance(rect.x.toDouble(), rect.y.toDouble()).apply {
                scale(scale, scale)
            }
        }
    }
}
