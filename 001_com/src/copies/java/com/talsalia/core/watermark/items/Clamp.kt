package com.talsalia.core.watermark.items

internal object Clamp {
    /**
     * @return max if value >= max, min if value <= min, value otherwise.
     */
    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = if (value > max) max else if (value < min) min else value

    /**
     * Float version.
     *
     * @return max if value >= max, min if value <= min, value otherwise.
     */
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = if (value > max) max else if (value < min) min else value

    /**
     * Double version.
     *
     * @return max if value >= max, min if value <= min, value otherwise.
     */
    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double = if (value > max) max else if (value < min) min else value
}
