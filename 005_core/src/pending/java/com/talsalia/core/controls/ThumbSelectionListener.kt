/*
 * Copies each selection change in the watermark thumb list into the panel's text; single-item
 * selection events are ignored.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.SelectionListener

class ThumbSelectionListener(private val panel: WatermarkPanel) : SelectionListener<String> {
    override fun onItemSelected(item: String) {
    }

    override fun onSelectionChanged() {
        val selected = panel.thumbList().model.selectedItem()
        // When nothing is selected, the panel's current text is left as it is.
        if (selected != null) panel.applyText(selected)
    }
}
