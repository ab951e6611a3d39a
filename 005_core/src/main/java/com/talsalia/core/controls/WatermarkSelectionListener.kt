package com.talsalia.core.controls

import com.talsalia.core.watermark.SquareThumbnailRenderer

/** Callback interface for watermark list selection changes. */
fun interface WatermarkSelectionListener {
    /**
     * Single abstract method, so a lambda can serve as this listener.
     */
    fun onWatermarkSelected(watermark: SquareThumbnailRenderer)
}
