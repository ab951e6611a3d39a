/*
 * Paints a thumbnail cell through the base painter. For a deletable thumb with a positive
 * highlight, it then overlays a round button with a white cross in the shared deletion zone, shown
 * in red while the mouse is over it.
 */
package com.talsalia.core.controls.thumblist

import java.awt.AlphaComposite
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Ellipse2D
import java.awt.geom.Line2D

/** A [ThumbPainter] that also draws the delete button of a hovered [DeletableThumb], in [deletionZone]. */
open class DefaultThumbRenderer<T>(round: Boolean = true, paintBorder: Boolean = true) : ThumbPainter<T>(round, paintBorder) {
    /** Where the delete button sits in a cell; [DeletableThumbList] places it and tests the mouse against it. */
    val deletionZone = Rectangle()

    override fun paint(graphics: Graphics2D, thumb: Thumb<T>, width: Int, height: Int, selected: Boolean) {
        super.paint(graphics, thumb, width, height, selected)
        val level = thumb.getAlpha()
        // The button shows only while the highlight is positive, so not in the pressed look, and
        // only once a zone has been placed.
        if (thumb is DeletableThumb<*> && level > 0f && !deletionZone.isEmpty) {
            // AlphaComposite accepts only 0..1, so a level above 1 is clamped.
            paintDeleteButton(graphics, thumb.isInDeletionZone, level.coerceAtMost(1f))
        }
    }

    private fun paintDeleteButton(graphics: Graphics2D, active: Boolean, opacity: Float) {
        // Draws on a copy so that the composite and stroke set here do not reach the caller's
        // graphics.
        val g = graphics.create() as Graphics2D
        try {
            g.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity)
            val zone = deletionZone
            // For a 24-pixel zone, an inset of 4 gives a 16-pixel circle, and an arm of 24/7≈3.4
            // gives a cross about 7 pixels wide.
            val inset = zone.width / 6f
            val circle = Ellipse2D.Float(zone.x + inset, zone.y + inset, zone.width - 2 * inset, zone.height - 2 * inset)
            g.color = if (active) ACTIVE else IDLE
            g.fill(circle)
            val arm = zone.width / 7f
            val cx = zone.x + zone.width / 2f
            val cy = zone.y + zone.height / 2f
            g.color = Color.WHITE
            g.stroke = BasicStroke(2.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
            g.draw(Line2D.Float(cx - arm, cy - arm, cx + arm, cy + arm))
            g.draw(Line2D.Float(cx - arm, cy + arm, cx + arm, cy - arm))
        } finally {
            g.dispose()
        }
    }

    private companion object {
        val ACTIVE = Color(0xD9, 0x3B, 0x3B)
        val IDLE = Color(0, 0, 0, 150)
    }
}
