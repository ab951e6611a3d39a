package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbListListener
import com.talsalia.core.watermark.AbstractWatermark

/**
 * Selection listener for the watermark thumb bar.
 */
class SelectionListener
/**
 * Creates a watermark selection listener.
 *
 * @param owner The bar whose controller receives the selected watermark.
 */
internal constructor(private val owner: WatermarkBar) :
    ThumbListListener<AbstractWatermark?> {
    public override fun onSelected(selectedItem: AbstractWatermark?) {
        if (selectedItem != null) {
            owner.controller().select(selectedItem)
        }
    }

    /**
     * Last-item-deleted event handler for the underlying thumb list.
     */
    public override fun onLastItemDeleted() {
        // Nothing to do at this point
    }
}
