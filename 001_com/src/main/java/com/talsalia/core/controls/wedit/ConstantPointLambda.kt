/*
 * A point function that ignores its argument and always returns the stored point.
 */
package com.talsalia.core.controls.wedit

import java.awt.geom.Point2D

internal class ConstantPointLambda(private val point: Point2D.Double) :
    (Point2D.Double) -> Point2D.Double {
    override fun invoke(t: Point2D.Double): Point2D.Double {
        return point
    }
}
