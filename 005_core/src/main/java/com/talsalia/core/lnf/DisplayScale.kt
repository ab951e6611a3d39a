/*
 * Reads the default screen's transform scale once, on first access. hiDpi is true only when that
 * scale exceeds 1, and one shared ImageHolder serves scaled image drawing.
 */
package com.talsalia.core.lnf

import com.talsalia.core.imaging.GeometryUtils
import java.awt.GraphicsEnvironment

object DisplayScale {

    @JvmField
    val scaleFactor: Float = GeometryUtils
        .scaleOf(
            GraphicsEnvironment.getLocalGraphicsEnvironment()
                .defaultScreenDevice.defaultConfiguration
                .defaultTransform
        ).toFloat()

    @JvmField
    val hiDpi: Boolean

    val holder = ImageHolder()

    init {
        hiDpi = scaleFactor > 1f
    }

}
