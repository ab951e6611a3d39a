/*
 * Paints a slide transition by drawing an entering image and an exiting image inside a rectangle,
 * each offset along one axis in proportion to f. The axis and sign depend on the direction
 * constant and on whether the inherited cache is null. In every branch the two images stay about
 * one rectangle width or height apart.
 */
package com.talsalia.core.controls

import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage

import kotlin.math.roundToInt

internal class ImageSlideRenderer(private val direction: Int) : CachedOverlayPainter() {
    companion object {
        private const val LEFT_TO_RIGHT: Int = 2
        private const val RIGHT_TO_LEFT = 1
        private const val BOTTOM_TO_TOP = 4
    }

    /**
     * The enter image is drawn first, so where the two overlap the exit image lands on top; a null
     * image is skipped.
     */
    override fun paint(g: Graphics2D, rectangle: Rectangle, enterImage: BufferedImage?,
                       exitImage: BufferedImage?, f: Float) {
        if (null != enterImage) {
            drawEnter(g, rectangle, enterImage, f)
        }

        if (null != exitImage) {
            drawExit(g, rectangle, exitImage, f)
        }
    }

    private fun drawEnter(d: Graphics2D, rectangle: Rectangle,
                          image: BufferedImage, f: Float) {
        val cached = cache

        if (direction == LEFT_TO_RIGHT || direction == RIGHT_TO_LEFT) {
            // Integer centring: a rectangle height of 300 and an image height of 200 put the top
            // 50 pixels below rectangle.y.
            val y = rectangle.y + (rectangle.height - image.height) / 2

            if (direction == LEFT_TO_RIGHT) {
                // Example: width 400 and f 0.25 give rectangle.x - 100, while the exit image lands
                // at rectangle.x + 300.
                val x = rectangle.x + (-f * rectangle.width.toFloat()).roundToInt()

                if (null != cached) {
                    d.drawImage(image, x, y, null)
                    return
                }
            }

            // Reached by RIGHT_TO_LEFT and by an uncached LEFT_TO_RIGHT; width 400 and f 0.25 give
            // rectangle.x + 100.
            val x = rectangle.x + (f * rectangle.width.toFloat()).roundToInt()

            if (null != cached) {
                d.drawImage(image, x, y, null)
                return
            }
        }

        // Without the cache a horizontal slide falls through to the vertical placement
        val x = rectangle.x + (rectangle.width - image.width) / 2
        // With the cache, BOTTOM_TO_TOP moves up by f times the height; every other case here
        // moves down, e.g. height 300 and f 0.5 give rectangle.y + 150.
        val y = when (direction) {
            BOTTOM_TO_TOP -> if (null != cached) rectangle.y +
                    (-f * rectangle.height.toFloat()).roundToInt()
                else rectangle.y + (f * rectangle.height.toFloat()).roundToInt()
            else -> rectangle.y + (f * rectangle.height.toFloat()).roundToInt()
        }

        d.drawImage(image, x, y, null)
    }

    private fun drawExit(d: Graphics2D, rectangle: Rectangle,
                         image: BufferedImage, f: Float) {
        val cached = cache

        if (direction == LEFT_TO_RIGHT || direction == RIGHT_TO_LEFT) {
            val y = rectangle.y + (rectangle.height - image.height) / 2

            if (direction == LEFT_TO_RIGHT) {
                val x = rectangle.x + ((1 - f) *
                        rectangle.width.toFloat()).roundToInt()

                if (null != cached) {
                    d.drawImage(image, x, y, null)
                    return
                }
            }

            // At f 0 this sits one full width left of rectangle.x and reaches it at f 1, trailing
            // the enter image by one width.
            val x = rectangle.x + ((f - 1) * rectangle.width.toFloat()).roundToInt()

            if (null != cached) {
                d.drawImage(image, x, y, null)
                return
            }
        }

        // Without the cache a horizontal slide falls through to the vertical placement
        val x = rectangle.x + (rectangle.width - image.width) / 2
        // Each case matches the enter branch with the offset moved by one rectangle height.
        val y = when (direction) {
            BOTTOM_TO_TOP -> if (null != cached) rectangle.y +
                    ((1 - f) * rectangle.height.toFloat()).roundToInt()
                else rectangle.y + ((f - 1) * rectangle.height.toFloat()).roundToInt()
            else -> rectangle.y +
                    ((f - 1)* rectangle.height.toFloat()).roundToInt()
        }

        d.drawImage(image, x, y, null)
    }
}
