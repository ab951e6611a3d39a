package com.talsalia.core.watermark.items

/** Simple clamp method to constrain a value to the range minimum to maximum */
fun clamp(value: Int, minimum: Int, maximum: Int): Int =
    if (value > maximum) maximum else if (value < minimum) minimum else value

fun clamp(value: Float, minimum: Float, maximum: Float): Float =
    if (value > maximum) maximum else if (value < minimum) minimum else value

fun clamp(value: Double, minimum: Double, maximum: Double): Double =
    if (value > maximum) maximum else if (value < minimum) minimum else value
