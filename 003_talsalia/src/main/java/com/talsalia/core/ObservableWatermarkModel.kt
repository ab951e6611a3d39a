package com.talsalia.core

import com.talsalia.core.watermark.WatermarkModel
import javax.swing.event.ChangeListener

/** A [WatermarkModel] that tells when watermarks are saved or deleted. */
interface ObservableWatermarkModel : WatermarkModel {
    fun addChangeListener(listener: ChangeListener)
}
