/*
 * Holds a color as three bounded integer channels and converts them to and from packed RGB with
 * java.awt.Color. getRgb scales hue by 1/360 and the other two channels by 1/100.
 */
package com.talsalia.core.controls

import java.awt.Color
import javax.swing.DefaultBoundedRangeModel

// Channels: hue (0..359), saturation (0..100), brightness (0..100).
class HsbColorModel : ChannelColorModel(
    arrayOf(
        DefaultBoundedRangeModel(0, 0, 0, 359),
        DefaultBoundedRangeModel(0, 0, 0, 100),
        DefaultBoundedRangeModel(0, 0, 0, 100)
    )
) {
    // Current hue and saturation at full brightness.
    val color: Color
        get() = Color(Color.HSBtoRGB(getModels()[0].getValue() / 360.0f, getModels()[1].getValue() / 100.0f, 1.0f))

    override fun getRgb(): Int {
        return Color.HSBtoRGB(
            getModels()[0].getValue() / 360.0f,
            getModels()[1].getValue() / 100.0f,
            getModels()[2].getValue() / 100.0f
        )
    }

    override fun setRgb(i: Int) {
        // An unchanged color skips the update bracket and the three setValue calls.
        if (getRgb() != i) {
            beginUpdate()
            // For 0xFF0000 this gives HSB (0, 1, 1), so the channels become 0, 100 and 100.
            // Truncation means a round trip may not return the exact RGB.
            val fArr = Color.RGBtoHSB((16711680 and i).ushr(16), (65280 and i).ushr(8), i and 255, FloatArray(3))
            getModels()[0].setValue((fArr[0] * 360.0f).toInt())
            getModels()[1].setValue((fArr[1] * 100.0f).toInt())
            getModels()[2].setValue((fArr[2] * 100.0f).toInt())
            endUpdate()
        }
    }
}
