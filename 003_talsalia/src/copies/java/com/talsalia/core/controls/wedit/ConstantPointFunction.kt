/*
 * Point mapping that ignores its argument and always returns the point it was constructed with.
 */
package com.talsalia.core.controls.wedit

import java.awt.geom.Point2D

internal class ConstantPointFunction internal constructor(private val point: Point2D.Double) : (Point2D.Double) -> Point2D.Double {

    override fun invoke(p: Point2D.Double): Point2D.Double {
        return point
    }

}
