package com.talsalia.core.controls.wedit

import java.awt.geom.Point2D

/**
 * Function that always returns the same point.
 */
internal class ConstantPointFunction(
        /** Constant point. */
        private val point: Point2D.Double) : (Point2D.Double) -> Point2D.Double {
    override fun invoke(p: Point2D.Double): Point2D.Double = point
}
