package com.talsalia.core

import com.talsalia.core.controls.Slider
import com.talsalia.core.watermark.items.TextWatermarkItem
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Color
import java.awt.image.BufferedImage
import javax.swing.SwingUtilities

class ColorChooserPanelTest {

    /** The brightness slider's track, painted: the middle column of [slider] at its current size. */
    private fun trackColumn(slider: Slider): List<Color> {
        val image = BufferedImage(slider.width, slider.height, BufferedImage.TYPE_INT_ARGB)
        val g = image.createGraphics()
        slider.paint(g)
        g.dispose()
        val x = slider.width / 2
        return (0 until slider.height).map { Color(image.getRGB(x, it), true) }.filter { it.alpha == 255 }
    }

    private fun List<Color>.hasNear(color: Color) = any {
        Math.abs(it.red - color.red) < 40 && Math.abs(it.green - color.green) < 40 && Math.abs(it.blue - color.blue) < 40
    }

    @Test
    fun theBrightnessTrackRunsFromTheWheelsColourToBlack() {
        var dark = emptyList<Color>()
        var blue = emptyList<Color>()
        SwingUtilities.invokeAndWait {
            val panel = ColorChooserPanel(TextWatermarkItem().apply { setColor(Color.WHITE) })
            val slider = panel.components.filterIsInstance<Slider>().single()
            slider.setSize(20, 200)
            slider.doLayout()
            // a dark red: the track still shows the hue at full brightness at its top
            panel.model.setRgb(Color(128, 0, 0).rgb)
            dark = trackColumn(slider)
            // another colour on the wheel repaints the track in it
            panel.model.setRgb(Color.BLUE.rgb)
            blue = trackColumn(slider)
        }
        assertTrue(dark.hasNear(Color.RED) && dark.hasNear(Color.BLACK), "dark red track")
        assertTrue(blue.hasNear(Color.BLUE) && !blue.hasNear(Color.RED), "blue track")
    }
}
