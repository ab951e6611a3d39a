/*
 * A callback that receives a single AbstractWatermark and can be written as a lambda.
 */
package com.talsalia.core.controls

import com.talsalia.core.watermark.AbstractWatermark

fun interface WatermarkListener {
    fun onWatermark(watermark: AbstractWatermark)
}
