package com.talsalia.core.watermark.items

object ClampUtils {
    /**
     * Clamps a value between bounds.
     *
     * Returns maximum if value is above range, minimum if below range, or value if within range.
     *
     * Note: doesn't check if maximum is lower than minimum.
     *
     * @param value      the value to clamp.
     * @param minValue   minimum allowed value.
     * @param maxValue   maximum allowed value.
     * @return resulting clamped value.
     */
    @JvmStatic
    fun clampInt(value: Int, minValue: Int, maxValue: Int): Int {
        return if (value > maxValue) maxValue else if (value < minValue) minValue else value
    }

    @JvmStatic
    fun clampFloat(value: Float, minValue: Float, maxValue: Float): Float {
        return if (value > maxValue) maxValue else if (value < minValue) minValue else value
    }

    @JvmStatic
    fun clampDouble(value: Double, minValue: Double, maxValue: Double): Double {
        return if (value > maxValue) maxValue else if (value < minValue) minValue else value
    }
}
