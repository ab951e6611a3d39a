/*
 * Holds a colour as hue, saturation and brightness range models and converts it to and from packed
 * RGB through java.awt.Color.
 */
package com.talsalia.core.controls

import java.awt.Color
import javax.swing.DefaultBoundedRangeModel

internal class HsbColorSlider : ColorModel2(
    arrayOf(
        DefaultBoundedRangeModel(0, 0, 0, 359),
        DefaultBoundedRangeModel(0, 0, 0, 100),
        DefaultBoundedRangeModel(0, 0, 0, 100)
    )
) {
    /**
     * Ignores the brightness model and uses full brightness; GradientSliderUI takes this as the
     * top colour of its gradient.
     */
    fun toColor(): Color {
        return Color(Color.HSBtoRGB(models[0].value / 360f, models[1].value / 100f, 1f))
    }

    public override fun toRgb(): Int {
        return Color.HSBtoRGB(
            models[0].value / 360f,
            models[1].value / 100f,
            models[2].value / 100f
        )
    }

    public override fun setRgb(rgbValue: Int) {
        // Skipping an equal value keeps the truncation below from nudging models that already give
        // this colour.
        if (toRgb() != rgbValue) {
            beginChange()

            val hsb = Color.RGBtoHSB(
                (rgbValue and 16711680) ushr 16,
                (rgbValue and 65280) ushr 8,
                rgbValue and 255,
                FloatArray(3)
            )

            // Truncation maps hue 0.5 to 180, and any hue below 1 stays at most 359.
            models[0].value = (360f * hsb[0]).toInt()
            models[1].value = (100f * hsb[1]).toInt()
            models[2].value = (100f * hsb[2]).toInt()
            endChange()
        }
    }
}
