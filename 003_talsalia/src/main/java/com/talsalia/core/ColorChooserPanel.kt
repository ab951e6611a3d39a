package com.talsalia.core

import com.talsalia.core.controls.ColorWheelPanel
import com.talsalia.core.controls.GradientSliderUI
import com.talsalia.core.controls.HsbColorModel
import com.talsalia.core.controls.Slider
import com.talsalia.core.watermark.items.Colorable
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Dimension
import javax.swing.JPanel
import javax.swing.JSlider

/** Chooses the colour of [holder]: hue and saturation on a wheel, brightness on a slider beside it. */
class ColorChooserPanel(private val holder: Colorable) : JPanel(BorderLayout(5, 0)) {

    val model = HsbColorModel()

    init {
        isOpaque = false
        model.setRgb((holder.getColor() ?: Color.WHITE).rgb)
        val wheel = ColorWheelPanel()
        wheel.setModel(model)
        val brightness = Slider()
        brightness.orientation = JSlider.VERTICAL
        brightness.setUI(GradientSliderUI(this, brightness))
        brightness.model = model.getModels()[2]
        brightness.paintValue = false
        add(wheel, BorderLayout.CENTER)
        add(brightness, BorderLayout.EAST)
        model.addListener {
            holder.setColor(Color(model.getRgb()))
            // the track shows the hue and saturation chosen on the wheel
            brightness.repaint()
        }

        // swatches: a click takes the colour
        val swatches = ColorSwatchPanel()
        swatches.setColors(*SWATCH_COLORS)
        swatches.preferredSize = Dimension(0, SWATCH_HEIGHT)
        swatches.addPropertyChangeListener { e ->
            val color = e.newValue
            if (color is Color && e.propertyName != "background" && e.propertyName != "foreground") {
                model.setRgb(color.rgb)
            }
        }
        add(swatches, BorderLayout.SOUTH)
    }

    companion object {
        private const val SWATCH_HEIGHT = 48

        /** The colours of the swatches: Java's named colours. */
        private val SWATCH_COLORS = arrayOf(
            Color.WHITE, Color.LIGHT_GRAY, Color.GRAY, Color.DARK_GRAY, Color.BLACK, Color.RED, Color.PINK,
            Color.ORANGE, Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.BLUE
        )
    }
}
