/*
 * Draws a fixed 20x20 status glyph chosen by an AnimationIconType: a filled black circle, a filled
 * light-gray circle, or a dashed black outline, with nothing drawn for any other type. setType
 * stores the type and repaints only on change, and paintComponent reads the stored type on each
 * paint.
 */
package com.talsalia.core.watermark.items

import java.awt.BasicStroke
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.JComponent

class AnimationIcon @JvmOverloads constructor(type: AnimationIconType = AnimationIconType.invisible) :
    JComponent() {

    private var type = AnimationIconType.invisible
    /**
     * Two-pixel dashes with four-pixel gaps and round caps, used only for the outlined circle.
     */
    private val dashedStroke =
        BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL, 0f, floatArrayOf(2f, 4f), 0f)
    private val solidStroke = BasicStroke(2f)

    init {
        preferredSize = Dimension(20, 20)
        // Pinning minimum and maximum to the preferred size keeps layouts from stretching or
        // squeezing the 20x20 glyph.
        maximumSize = preferredSize
        minimumSize = preferredSize
        // The field already holds invisible, so passing invisible skips the repaint, while any
        // other type repaints once.
        setType(type)
    }

    fun setType(type: AnimationIconType) {
        if (this.type != type) {
            this.type = type
            repaint()
        }
    }

    override fun paintComponent(g: Graphics) {
        super.paintComponent(g)
        val d = g as Graphics2D
        d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

        when (type) {
            AnimationIconType.simple -> {
                d.stroke = solidStroke
                d.color = Color.black
                d.fillOval(2, 2, 16, 16)
            }
            AnimationIconType.animated -> {
                d.stroke = solidStroke
                d.color = Color.lightGray
                d.fillOval(2, 2, 16, 16)
            }
            AnimationIconType.none -> {
                d.stroke = dashedStroke
                d.color = Color.black
                d.drawOval(2, 2, 16, 16)
            }
            else -> {
            }
        }
    }

    companion object {
        private const val serialVersionUID: Long = -4786261209750237392
    }
}
