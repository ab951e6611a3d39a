package com.talsalia.core.controls

import com.talsalia.core.watermark.WatermarkTemplate

/**
 * Callback receiving a watermark template.
 */
interface WatermarkListener {
    fun onWatermarkSelected(watermark: WatermarkTemplate)
}
