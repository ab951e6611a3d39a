package com.talsalia.core.controls

import com.talsalia.freeimage.ImageFactory
import java.awt.Component
import java.awt.image.BufferedImage

object ComponentUtils {
    private val errorMessage: String = ""

    // Walks up the parent chain until a PopupAnimator is found.
    @JvmStatic
    fun findAncestor(component: Component): PopupAnimator {
        var current: Component = component
        while (current !is PopupAnimator) {
            val parent = current.parent ?: throw RuntimeException(errorMessage)
            current = parent
        }
        return current
    }

    // Paints the component into a new image; returns null for an empty component.
    @JvmStatic
    fun snapshot(component: Component): BufferedImage? {
        if (component.width == 0 || component.height == 0) {
            return null
        }
        val image = ImageFactory.createImage(component.width, component.height, 32)
        val graphics = image.graphics
        try {
            component.paint(graphics)
        } finally {
            graphics.dispose()
        }
        image.setAccelerationPriority(1f)
        return image
    }
}
