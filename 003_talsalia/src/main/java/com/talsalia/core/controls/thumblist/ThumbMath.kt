package com.talsalia.core.controls.thumblist

/** Static class for a collection of math functions. */
object ThumbMath {
    /**
     * Divide int a by int b and round up the result.
     * @return ceiling value of a/b, or 0 if b is not positive.
     */
    @JvmStatic
    fun ceilDiv(a: Int, b: Int): Int {
        var result = 0
        if (b > 0) {
            result = a / b
            if (a % b > 0) {
                result++
            }
        }
        return result
    }
}
