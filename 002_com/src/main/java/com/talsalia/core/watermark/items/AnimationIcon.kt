/*
 * Draws a fixed 20×20 circle glyph for an AnimationIconType: a dashed outline for none, a filled
 * black disc for solid, a filled light-gray disc for fading, and nothing for invisible. setType
 * stores the type and repaints, and paintComponent reads the stored type on each paint.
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
 * Animation type display widget.
 */
class AnimationIcon @JvmOverloads constructor(type: AnimationIconType = AnimationIconType.invisible) : JComponent() {
    private val dashedStroke: BasicStroke = BasicStroke(2f, 1, 2, 0f, floatArrayOf(2f, 4f), 0f)
    private val solidStroke: BasicStroke = BasicStroke(2f)
    /**
     * Starts as invisible, so the constructor's setType call repaints only when a different type
     * is passed in.
     */
    private var type: AnimationIconType = AnimationIconType.invisible

    init {
        this.preferredSize = Dimension(20, 20)
        this.maximumSize = this.preferredSize
        this.minimumSize = this.preferredSize

        setType(type)
    }

    fun setType(type: AnimationIconType) {
        // Reference comparison, so setting the same type again skips the repaint.
        if (this.type !== type) {
            this.type = type
            repaint()
        }
    }

    override fun paintComponent(_g: Graphics) {
        super.paintComponent(_g)
        val g = _g as Graphics2D

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        when (type) {
            AnimationIconType.none -> {
                g.stroke = dashedStroke
                g.color = Color.black
                // Offset 2 and size 16 leave a 2-pixel margin, which keeps the 2-pixel stroke
                // inside the 20-pixel bounds.
                g.drawOval(2, 2, 16, 16)
            }
            AnimationIconType.solid -> {
                g.stroke = solidStroke
                g.color = Color.BLACK
                g.fillOval(2, 2, 16, 16)
            }
            AnimationIconType.fading -> {
                g.stroke = solidStroke
                g.color = Color.LIGHT_GRAY
                g.fillOval(2, 2, 16, 16)
            }
            AnimationIconType.invisible -> {}
        }
    }

    companion object {
        private const val serialVersionUID = -4786261209750237392L
    }
}
