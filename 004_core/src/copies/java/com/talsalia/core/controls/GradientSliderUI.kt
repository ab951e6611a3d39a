/*
 * Paints the track of a vertical slider for a ColorPicker as a rounded bar shaded from the
 * picker's current hue and saturation at full brightness at the top down to black at the bottom.
 */
package com.talsalia.core.controls

import com.talsalia.Config
import com.talsalia.core.imaging.Strokes
import com.talsalia.core.lnf.SliderUIBase
import java.awt.Color
import java.awt.GradientPaint
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.JSlider
import javax.swing.SwingConstants

internal class GradientSliderUI(private val owner: ColorPicker, slider: Slider) :
    SliderUIBase(slider) {
    override fun installDefaults(slider: JSlider) {
        super.installDefaults(slider)
        if (Config.PRETEND_RGBA) slider.isOpaque = false
    }

    public override fun paintTrack(g: Graphics) {
        val g2 = g as Graphics2D
        val rect = trackRect
        g2.stroke = Strokes.basic

        // Only vertical sliders are supported
        if (slider.orientation == SwingConstants.HORIZONTAL) {
            throw NotImplementedError()
        }

        // Using the track width as the corner arc makes both ends of the bar fully rounded.
        val r = rect.width

        g2.paint = GradientPaint(
            rect.x.toFloat(),
            rect.y.toFloat(),
            owner.hsbSlider.toColor(),
            rect.x.toFloat(),
            (rect.y + rect.height).toFloat(),
            Color.BLACK
        )
        // The fill starts trackBuffer pixels above trackRect and is 2 * trackBuffer - 1 pixels
        // taller, so the bar reaches past both ends of the track rectangle.
        g2.fillRoundRect(
            rect.x,
            rect.y - trackBuffer,
            rect.width,
            rect.height + 2 * trackBuffer - 1,
            r,
            r
        )
    }
}
