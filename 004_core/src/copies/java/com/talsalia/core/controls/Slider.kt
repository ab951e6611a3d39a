/*
 * A horizontal, unfocusable Swing slider without tick marks that can also produce its current
 * value as text.
 */
package com.talsalia.core.controls

import javax.swing.JSlider

open class Slider : JSlider() {
    companion object {
        internal const val serialVersionUID: Long = -3391016263283894897L
    }

    private var paintValue = true
    private var paintValueFormat = ""

    init {
        paintTicks = false 
        isFocusable = false 
        orientation = HORIZONTAL 
    }

    fun isPaintValue() = paintValue
    fun setPaintValue(b: Boolean) { paintValue = b }
    fun setPaintValueFormat(format: String) {
        paintValueFormat = format
    }

    fun formatValue(): String {
        return when {
            // A non-empty format goes through String.format with the int value, so "%d%%" turns 40
            // into "40%".
            paintValueFormat != "" -> paintValueFormat.format(value)
            else -> value.toString()
        }
    }

}
