/*
 * Rotates the fixed source point by angle around the given point, writing into the shared target
 * and returning it, so each call overwrites the previous result.
 */
package com.talsalia.core.controls.wedit

import java.awt.geom.AffineTransform
import java.awt.geom.Point2D

internal class RotatePointFunction(
    private val transform: AffineTransform,
    private val angle: Double,
    private val source: Point2D.Double,
    private val target: Point2D.Double,
) : (Point2D.Double) -> Point2D.Double {
    override fun invoke(point: Point2D.Double): Point2D.Double {
        transform.setToIdentity()
        transform.rotate(angle, point.x, point.y)
        transform.transform(source, target)
        return target
    }
}
