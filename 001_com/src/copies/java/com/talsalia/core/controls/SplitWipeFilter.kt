package com.talsalia.core.controls

import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage
import kotlin.math.roundToInt

/**
 * Wipe between two images: image1's band between splitY and bottomY shrinks as phase rises, and
 * image2 fills the space around it.
 */
class SplitWipeFilter(splitY: Int, bottomY: Int) : AlignmentAnimation() {
    private val splitY: Int
    private val bottomY: Int
    /**
     * Nothing is drawn unless both images are present.
     */
    override fun draw(g: Graphics2D, bounds: Rectangle, image1: BufferedImage?, image2: BufferedImage?, phase: Float) {
        if (image1 != null && image2 != null) {
            // Upper portion of image2 above splitY.
            g.drawImage(image2, 0, 0, image2.width, splitY, 0, 0, image2.width, splitY, null)

            // Band of image1 between splitY and bottomY, squeezed to the interpolated height.
            val interpolatedY = splitY + ((bottomY - splitY) * (1f - phase)).roundToInt()
            // At phase 0 the band is full height and at phase 1 it is gone. With splitY 100,
            // bottomY 200 and phase 0.25, interpolatedY is 175.
            g.drawImage(image1, 0, splitY, image1.width, interpolatedY, 0, splitY, image1.width, bottomY, null)

            // Rest of image2 from splitY on, shifted down below the band.
            val delta = image2.height - interpolatedY
            // delta makes this copy end exactly at image2's bottom edge.
            g.drawImage(image2, 0, interpolatedY, image2.width, interpolatedY + delta, 0, splitY, image2.width, splitY + delta, null)
        }
    }

    init {
        this.splitY = splitY
        this.bottomY = bottomY
    }
}
