package com.talsalia.core.controls.thumblist

import com.talsalia.core.lnf.DisplayScale
import com.talsalia.core.lnf.drawImageScaled
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.Shape
import java.awt.geom.Line2D
import java.awt.geom.Rectangle2D
import java.awt.geom.RoundRectangle2D
import java.awt.image.BufferedImage
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Paints one cell of a [ThumbList]: the thumbnail fitted into the cell (a placeholder while it loads), the hover
 * highlight and the selection frame. [round] rounds the corners, [paintBorder] draws a thin frame around the
 * thumbnail.
 */
open class ThumbPainter<T>(private val round: Boolean = true, private val paintBorder: Boolean = true) {
    private var placeholder = PLACEHOLDER

    /** Sets the colour of a cell whose thumbnail is not there yet. */
    fun setColor(color: Color) {
        placeholder = color
    }

    /** Paints [thumb] into a cell of [width] x [height] at the origin of [graphics]. */
    open fun paint(graphics: Graphics2D, thumb: Thumb<T>, width: Int, height: Int, selected: Boolean) {
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        val image = thumb.getImage()
        if (image != null) {
            paintImage(graphics, thumb, image, width, height)
        } else {
            paintPlaceholder(graphics, thumb, width, height)
        }
        paintHighlight(graphics, thumb, width, height)
        if (selected) {
            graphics.color = SELECTION
            graphics.stroke = BasicStroke(SELECTION_WIDTH)
            val inset = SELECTION_WIDTH / 2
            graphics.draw(shape(inset, inset, width - SELECTION_WIDTH, height - SELECTION_WIDTH))
        }
    }

    /** Draws the thumbnail [badge] of [cell] with its top left corner at [left], [top]. */
    protected open fun drawBadge(g: Graphics2D, cell: Thumb<T>, badge: BufferedImage?, left: Int, top: Int) {
        if (badge != null) {
            drawImageScaled(g, badge, left, top)
        }
    }

    private fun paintImage(graphics: Graphics2D, thumb: Thumb<T>, image: BufferedImage, width: Int, height: Int) {
        // The image has device pixels; on a scaled display it shows smaller by that scale.
        val scale = if (DisplayScale.hiDpi) DisplayScale.scaleFactor else 1f
        val imageWidth = image.width / scale
        val imageHeight = image.height / scale
        val fit = min(1f, min(width / imageWidth, height / imageHeight))
        val drawWidth = (imageWidth * fit).roundToInt()
        val drawHeight = (imageHeight * fit).roundToInt()
        val left = (width - drawWidth) / 2
        val top = (height - drawHeight) / 2

        val g = graphics.create() as Graphics2D
        try {
            if (round) {
                g.clip(shape(left.toFloat(), top.toFloat(), drawWidth.toFloat(), drawHeight.toFloat()))
            }
            g.translate(left, top)
            if (fit < 1f) {
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
                g.scale(fit.toDouble(), fit.toDouble())
            }
            drawBadge(g, thumb, image, 0, 0)
        } finally {
            g.dispose()
        }

        if (paintBorder) {
            graphics.color = BORDER
            graphics.stroke = BasicStroke(1f)
            graphics.draw(shape(left + 0.5f, top + 0.5f, drawWidth - 1f, drawHeight - 1f))
        }
    }

    private fun paintPlaceholder(graphics: Graphics2D, thumb: Thumb<T>, width: Int, height: Int) {
        graphics.color = placeholder
        graphics.fill(shape(0f, 0f, width.toFloat(), height.toFloat()))
        if (thumb.getState() == Thumb.FAILED) {
            // A cross marks an item whose thumbnail could not be made.
            val size = min(width, height) / 6f
            val cx = width / 2f
            val cy = height / 2f
            graphics.color = FAILED_MARK
            graphics.stroke = BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
            graphics.draw(Line2D.Float(cx - size, cy - size, cx + size, cy + size))
            graphics.draw(Line2D.Float(cx - size, cy + size, cx + size, cy - size))
        }
    }

    private fun paintHighlight(graphics: Graphics2D, thumb: Thumb<T>, width: Int, height: Int) {
        val level = thumb.getAlpha().coerceIn(-1f, 1f)
        if (level == 0f) {
            return
        }
        val strength = (HIGHLIGHT_ALPHA * kotlin.math.abs(level)).roundToInt()
        graphics.color = if (level > 0f) Color(255, 255, 255, strength) else Color(0, 0, 0, strength)
        graphics.fill(shape(0f, 0f, width.toFloat(), height.toFloat()))
    }

    private fun shape(x: Float, y: Float, width: Float, height: Float): Shape =
        if (round) {
            RoundRectangle2D.Float(x, y, width, height, ARC, ARC)
        } else {
            Rectangle2D.Float(x, y, width, height)
        }

    private companion object {
        const val ARC = 12f
        const val SELECTION_WIDTH = 3f
        const val HIGHLIGHT_ALPHA = 70
        val SELECTION = Color(0x2F, 0x7D, 0xD1)
        val BORDER = Color(0, 0, 0, 60)
        val PLACEHOLDER = Color(0, 0, 0, 25)
        val FAILED_MARK = Color(0, 0, 0, 90)
    }
}
