package com.talsalia.core.watermark.items

/**
 * Generic value-range clamp helpers. Each overload is a pure function
 * of its arguments and returns the value pulled into `[min, max]`.
 */
object Clamp {
    /** Clamps [i] into `[i1, i2]`. @return the clamped value. */
    @JvmStatic
    fun clamp(i: Int, i1: Int, i2: Int): Int = if (i > i2) i2 else if (i < i1) i1 else i

    /** Clamps [f] into `[f1, f2]`. @return the clamped value. */
    @JvmStatic
    fun clamp(f: Float, f1: Float, f2: Float): Float = if (f > f2) f2 else if (f < f1) f1 else f

    /** Clamps [d] into `[d1, d2]`. @return the clamped value. */
    @JvmStatic
    fun clamp(d: Double, d1: Double, d2: Double): Double = if (d > d2) d2 else if (d < d1) d1 else d
}
