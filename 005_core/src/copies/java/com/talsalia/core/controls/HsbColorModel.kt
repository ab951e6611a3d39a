/*
 * Color model built from three bounded ranges: hue from 0 to 359, and saturation and brightness
 * from 0 to 100. Hue is divided by 360 and the other two by 100 to get the fractions the AWT HSB
 * conversions expect.
 */
package com.talsalia.core.controls

import java.awt.Color
import javax.swing.DefaultBoundedRangeModel

public class HsbColorModel : MultiRangeModel(arrayOf(DefaultBoundedRangeModel(0, 0, 0, 359), DefaultBoundedRangeModel(0, 0, 0, 100), DefaultBoundedRangeModel(0, 0, 0, 100))) {

    /**
     * Brightness is forced to 1.0 here, so this gives the pure hue and saturation whatever the
     * third range holds.
     */
    val hsbColor: Color
        get() = Color(Color.HSBtoRGB((models[0].value / 360.0f), models[1].value / 100.0f, 1.0f))

    public override fun getRgb(): Int {
        return Color.HSBtoRGB(models[0].value / 360.0f, models[1].value / 100.0f, models[2].value / 100.0f)
    }

    public override fun setRgb(rgb: Int) {
        if (getRgb() != rgb) {
            beginUpdate()
            // Alpha bits are masked off; for example 0xFF0000 gives hue 0, saturation 1,
            // brightness 1, stored as 0, 100, 100, and toInt truncates fractional results.
            val hsbval = Color.RGBtoHSB((rgb and 0xFF0000) ushr 16, (rgb and 0xFF00) ushr 8, rgb and 0xFF, FloatArray(3))
            models[0].value = (hsbval[0] * 360).toInt()
            models[1].value = (hsbval[1] * 100).toInt()
            models[2].value = (hsbval[2] * 100).toInt()
            endUpdate()
        }
    }

}
