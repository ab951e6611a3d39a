package com.talsalia.core.controls.wedit

import java.awt.geom.Point2D

// Always yields the captured point, whatever it is given.
internal class ConstantPointFunction(private val point: Point2D.Double) :
    (Point2D.Double) -> Point2D.Double {
    /**
     * Returns the same object each time, so a caller changing it changes later results.
     */
    override fun invoke(input: Point2D.Double): Point2D.Double {
        return point
    }
}
