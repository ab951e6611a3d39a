package com.talsalia.core

import kotlin.math.pow
import kotlin.math.roundToLong

/** The value rounded to [decimals] places after the point. */
fun Double.roundTo(decimals: Int): Double {
    val factor = 10.0.pow(decimals)
    return (this * factor).roundToLong() / factor
}
