/*
 * Basic Swing slider UI that fills the track with a gradient. The gradient runs from the colour
 * chooser's current model colour at the top to black at the bottom. The slider is made non-opaque
 * only when Config.IS_HIDDEN_APP is set.
 */
package com.talsalia.core.controls

import com.talsalia.Config
import com.talsalia.core.ColorChooserPanel
import com.talsalia.core.imaging.StrokeStyles
import java.awt.Color
import java.awt.GradientPaint
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.JSlider
import javax.swing.plaf.basic.BasicSliderUI

// Slider UI that paints the track as a rounded vertical gradient; horizontal tracks are not supported.
internal class GradientSliderUI(private val colorScheme: ColorChooserPanel, slider: Slider) : BasicSliderUI(slider) {
    override fun installDefaults(slider: JSlider) {
        super.installDefaults(slider)

        if (Config.IS_HIDDEN_APP) {
            slider.setOpaque(false)
        }
    }

    override fun paintTrack(g: Graphics) {
        val g2 = g as Graphics2D
        // trackRect is computed by BasicSliderUI before painting.
        val trackRect = this.trackRect

        g2.setStroke(StrokeStyles.outlineStroke)

        when (slider.orientation) {
            JSlider.HORIZONTAL -> {
                TODO()
            }
            else -> {
                // An arc diameter equal to the track width makes both ends fully rounded.
                val arcDiameter = trackRect.width

                // The model colour is read on every paint, so a repaint after the chooser changes
                // shows the new colour.
                val gradientPaint = GradientPaint(trackRect.x.toFloat(), trackRect.y.toFloat(), colorScheme.model.color, trackRect.x.toFloat(),
                    (trackRect.y + trackRect.height).toFloat() , Color.BLACK)

                g2.setPaint(gradientPaint)

                // The fill extends trackBuffer beyond each end of the track rectangle, so it
                // reaches under the thumb at both extremes.
                g2.fillRoundRect(trackRect.x,
                                 trackRect.y - trackBuffer,
                                 trackRect.width,
                                 trackRect.height + 2 * trackBuffer - 1,
                                 arcDiameter,
                                 arcDiameter)
            }
        }
    }
}
