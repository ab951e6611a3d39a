package com.talsalia.core.controls

import javax.swing.JSlider

open class Slider : JSlider() {
    var paintValue = true
    /* Text format of the value  */
    var paintValueFormat: String = ""

    /** Format the value in [paintValueFormat] or return a String of the value  */
    open fun formatValue(): String {
        return if (paintValueFormat != "") {
            String.format(paintValueFormat, value as Any?)
        } else { // no format, return the value
            value.toString()
        }
    }

    companion object {
        const val serialVersionUID = -3391016263283894897L
        var cachedStrings: Array<String?>? = null

        /** Opaque flag of the obfuscator, with the value of the ordinary path. */
        val state = 0
        init {
            if (cachedStrings != null) {
                cachedStrings = arrayOfNulls<String>(4)
            }
        }
    }

    init {
        this.paintTicks = false
        this.isFocusable = false
        this.orientation = JSlider.HORIZONTAL
    }
}
