/*
 * Draws a fixed 20×20 Swing glyph for one of three animation kinds: a dashed black outline for
 * invisible, a light gray disc for blink and a black disc for static. The type lives in one field.
 * setType changes it and asks for a repaint, and paintComponent reads it on each paint.
 */
package com.talsalia.core.watermark.items

import java.awt.BasicStroke
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints

import javax.swing.JComponent

/**
 * An icon that represents an animation type.
 */
internal class AnimationIcon : JComponent {
    // Animation icon type
    private var type = AnimationIconType.invisible

    // Solid line stroke
    private val solidStroke = BasicStroke(2f)

    // Dashed line stroke
    private val dashedStroke =
        BasicStroke(
            2f,
            BasicStroke.CAP_ROUND,
            BasicStroke.JOIN_BEVEL,
            0f,
            floatArrayOf(2f, 4f),
            0f,
        )

    /**
     * C'tor.
     *
     * @param type Icon type
     */
    @JvmOverloads
    constructor(type: AnimationIconType = AnimationIconType.invisible) {
        // Set icon size
        val size = Dimension(20, 20)
        // Setting preferred, maximum and minimum to the same size keeps layout managers from
        // stretching or shrinking the icon.
        preferredSize = size
        maximumSize = preferredSize
        minimumSize = preferredSize

        // Set icon drawing type
        setType(type)
    }

    /**
     * Sets animation icon type
     *
     * @param type Icon type
     */
    fun setType(type: AnimationIconType) {
        // Repaints only when the type really changes, so setting the same type again costs
        // nothing.
        if (this.type != type) {
            this.type = type
            repaint()
        }
    }

    /**
     * @see javax.swing.JComponent.paintComponent
     */
    override fun paintComponent(g: Graphics) {
        super.paintComponent(g)

        val d2d = g as Graphics2D
        d2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        when (type) {
            AnimationIconType.invisible -> {
                d2d.stroke = dashedStroke
                d2d.color = Color.black
                // Each shape sits at 2,2 with a 16 px diameter, leaving a 2 px margin inside the
                // 20 px box for the 2 px stroke. The dashed stroke draws 2 px on and 4 px off.
                d2d.drawOval(2, 2, 16, 16)
            }

            AnimationIconType.blink -> {
                d2d.stroke = solidStroke
                d2d.color = Color.lightGray
                d2d.fillOval(2, 2, 16, 16)
            }

            AnimationIconType.static -> {
                d2d.stroke = solidStroke
                d2d.color = Color.black
                d2d.fillOval(2, 2, 16, 16)
            }

            else -> {}
        }
    }
}
