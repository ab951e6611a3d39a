package com.talsalia.core

import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.watermark.WatermarkModel

internal class WatermarkEditProvider(private val owner: ControllerState, private val watermark: WatermarkModel) : () -> WatermarkEdit {
    override fun invoke(): WatermarkEdit {
        return owner.createWatermarkEdit(watermark)
    }
}
