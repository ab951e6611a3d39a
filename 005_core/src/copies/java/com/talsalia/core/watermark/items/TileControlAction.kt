/*
 * Callback that copies the selector's tile mode onto the watermark item and shows the span label
 * and slider only while that mode isn't none.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.TileModeSelector
import com.talsalia.core.controls.TileSpanSlider
import javax.swing.JLabel

internal class TileControlAction(
    private val item: WatermarkItem,
    private val modeSelector: TileModeSelector,
    private val tileSpanSlider: TileSpanSlider,
    private val tileSpanLabel: JLabel
) : () -> Unit {
    override fun invoke() {
        if (item.tileMode != modeSelector.mode) {
            // The slider is reset only when leaving the untiled state with the span still at 1.0,
            // before the mode changes.
            if (item.tileMode == TileMode.none && item.tileSpan == 1.0) {
                tileSpanSlider.resetValue()
            }
            item.tileMode = modeSelector.mode
            tileSpanLabel.isVisible = item.tileMode != TileMode.none
            tileSpanSlider.isVisible = item.tileMode != TileMode.none
        }
    }
}
