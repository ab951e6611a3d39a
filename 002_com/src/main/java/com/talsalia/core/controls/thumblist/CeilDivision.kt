package com.talsalia.core.controls.thumblist

/**
 * Returns the ceiling of `dividend / divisor`, or 0 if `divisor` is not positive.
 */
fun ceilDiv(dividend: Int, divisor: Int): Int {
    var result = 0
    if (divisor > 0) {
        result = dividend / divisor
        if (dividend % divisor > 0) {
            result++
        }
    }
    return result
}
