package com.talsalia.core.controls

import com.talsalia.core.TemplateSelection
import com.talsalia.core.controls.thumblist.SelectionListener as ThumbListListener
import com.talsalia.core.watermark.SquareThumbnailRenderer

/**
 * Selection listener for the watermark thumb bar.
 */
class SelectionListener
/**
 * Creates a watermark selection listener.
 *
 * @param owner The bar whose controller receives the selected watermark.
 */
internal constructor(private val owner: TemplateSelection) :
    ThumbListListener<SquareThumbnailRenderer> {
    public override fun onSelected(selectedItem: SquareThumbnailRenderer) {
        if (selectedItem != null) {
            owner.pick(selectedItem)
        }
    }

    /**
     * Last-item-deleted event handler for the underlying thumb list.
     */
    public override fun onChanged() {
        // Nothing to do at this point
    }
}
