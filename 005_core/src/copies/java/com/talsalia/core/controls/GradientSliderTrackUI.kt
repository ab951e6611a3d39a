/*
 * Swing slider delegate that paints a vertical track as a rounded bar shaded from the theme's
 * accent color at the top to black at the bottom, inheriting the other defaults from SliderBaseUI.
 */
package com.talsalia.core.controls

import java.awt.Color
import java.awt.GradientPaint
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Paint

import javax.swing.JSlider

import com.talsalia.Settings
import com.talsalia.core.imaging.StrokeStyles
import com.talsalia.core.lnf.SliderBaseUI

internal class GradientSliderTrackUI(private val theme: Palette, slider: Slider) : SliderBaseUI(slider as JSlider) {
    override fun installDefaults(slider: JSlider) {
        super.installDefaults(slider)
        // Without opacity, Swing leaves the background unfilled, so the parent shows through
        // behind the slider.
        if (Settings.transparentControls) {
            slider.isOpaque = false
        }
    }

    override fun paintTrack(graphics: Graphics) {
        val d = graphics as Graphics2D
        val trackRect = this.trackRect
        d.stroke = StrokeStyles.defaultStroke
        if (slider.orientation == 0) {
            throw NotImplementedError()
        } else {
            val width = trackRect.width
            // Both gradient points share one x, so color changes only vertically across the
            // track's height.
            val paint: Paint = GradientPaint(
                    trackRect.x.toFloat(),
                    trackRect.y.toFloat(),
                    Palette.fromTheme(theme).accentColor(),
                    trackRect.x.toFloat(),
                    (trackRect.y + trackRect.height).toFloat(),
                    Color.black
            )
            d.paint = paint
            // The bar reaches trackBuffer past each end, and arcs equal to the width give
            // half-circle caps, for example radius 4 when the width is 8.
            d.fillRoundRect(
                    trackRect.x,
                    trackRect.y - trackBuffer,
                    trackRect.width,
                    trackRect.height + trackBuffer * 2 - 1,
                    width,
                    width
            )
        }
    }
}
