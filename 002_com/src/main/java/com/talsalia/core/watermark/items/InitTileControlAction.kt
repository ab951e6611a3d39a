package com.talsalia.core.watermark.items

import com.talsalia.core.controls.TileModeSelector
import com.talsalia.core.controls.TileSpanSlider
import javax.swing.JLabel

// An action to handle selecting an item from the TileModeSelector
//
// Applies the selected tile mode to the item and shows the tile span controls only while tiling is active.
internal class InitTileControlAction(
    private val item: WatermarkItem,
    private val modeSelector: TileModeSelector,
    private val tileSpanSlider: TileSpanSlider,
    private val tileSpanLabel: JLabel
) : () -> Unit {
    override fun invoke() {
        if (item.tileMode != modeSelector.selectedMode) {
            if (item.tileMode == TileMode.none && item.tileSpacing == 1.0) {
                tileSpanSlider.resetToCenter()
            }

            item.tileMode = modeSelector.selectedMode
            tileSpanLabel.isVisible = item.tileMode != TileMode.none
            tileSpanSlider.isVisible = item.tileMode != TileMode.none
        }
    }
}
