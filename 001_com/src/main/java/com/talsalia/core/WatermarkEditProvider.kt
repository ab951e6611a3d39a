/*
 * Defers creation of a WatermarkEdit. Each call delegates to the owning ActionContext's createEdit
 * with the stored watermark.
 */
package com.talsalia.core

import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.watermark.WatermarkHost

internal class WatermarkEditProvider(private val owner: ActionContext, private val watermark: WatermarkHost) : () -> WatermarkEdit {
    override fun invoke(): WatermarkEdit {
        return owner.createEdit(watermark)
    }
}
