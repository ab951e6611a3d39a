package com.talsalia.core.lookandfeel

import com.talsalia.core.imaging.RectGeometry
import java.awt.GraphicsEnvironment

/**
 * Scale factor of the default screen and a shared renderer
 * for drawing scaled images.
 */
object DisplayScale {
    @JvmField
    val scaleFactor = RectGeometry.getScale(
        GraphicsEnvironment
            .getLocalGraphicsEnvironment()
            .defaultScreenDevice
            .defaultConfiguration
            .defaultTransform
    ).toFloat()

    @JvmField
    val isScaled = scaleFactor > 1


    val renderer = Renderer()
}
