/*
 * Draws a fixed 20×20 circular marker whose look follows an AnimationIconType: off paints a black
 * disc, invisible starts with a dashed outline, and on starts with a light grey disc. setType
 * stores the type and repaints only when it changes, and paintComponent reads that field on every
 * paint. In the on and invisible branches, more discs are painted over the first only while
 * WatermarkItem.q() returned a non-null value.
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
 * Small icon showing an animation state.
 */
class AnimationIcon(type: AnimationIconType = AnimationIconType.invisible) : JComponent() {

    /**
     * Both strokes are 2 pixels wide; the dash pattern of 2 on, 4 off gives the dotted outline of
     * the invisible state.
     */
    private val dashedStroke: BasicStroke =
        BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL, 0f, floatArrayOf(2f, 4f), 0f)
    private val solidStroke: BasicStroke = BasicStroke(2f)
    private var type = AnimationIconType.invisible

    /**
     * The property is already invisible before this block runs, so passing invisible causes no
     * repaint; setType here gets the constructor argument, which shadows the property.
     */
    init {
        preferredSize = Dimension(20, 20)
        maximumSize = preferredSize
        minimumSize = preferredSize
        setType(type)
    }

    fun setType(type: AnimationIconType) {
        if (this.type != type) {
            this.type = type
            repaint()
        }
    }

    /**
     * Each oval sits at (2, 2) with size 16, leaving a 2-pixel margin inside the 20-pixel box for
     * the stroke.
     */
    override fun paintComponent(g: Graphics) {
        val s = WatermarkItem.q()
        super.paintComponent(g)
        val d = g as Graphics2D
        d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        val s1 = s
        when (type) {
            AnimationIconType.on -> {
                d.stroke = solidStroke
                d.color = Color.lightGray
                d.fillOval(2, 2, 16, 16)
                if (s1 == null) return

                d.stroke = solidStroke
                d.color = Color.black
                d.fillOval(2, 2, 16, 16)
            }
            AnimationIconType.invisible -> {
                d.stroke = dashedStroke
                d.color = Color.black
                d.drawOval(2, 2, 16, 16)
                if (s1 == null) return

                d.stroke = solidStroke
                d.color = Color.lightGray
                d.fillOval(2, 2, 16, 16)
                if (s1 == null) return

                d.stroke = solidStroke
                d.color = Color.black
                d.fillOval(2, 2, 16, 16)
            }
            AnimationIconType.off -> {
                d.stroke = solidStroke
                d.color = Color.black
                d.fillOval(2, 2, 16, 16)
            }
            else -> return
        }
    }

    companion object {
        private const val serialVersionUID = -4786261209750237392L
    }
}
