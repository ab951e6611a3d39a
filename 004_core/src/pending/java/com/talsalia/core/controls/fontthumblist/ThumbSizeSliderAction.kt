/*
 * Turns a slider value into a thumb size by scaling by 80 and rounding, for example 0.5 becomes
 * 40.
 */
package com.talsalia.core.controls.fontthumblist

import kotlin.math.roundToInt

internal class ThumbSizeSliderAction(private val sizer: FontThumbSizer) : (Float) -> Unit {
    override fun invoke(value: Float) {
        val scaledValue = (value * 80).roundToInt()
        sizer.setSize(scaledValue)
    }
}
