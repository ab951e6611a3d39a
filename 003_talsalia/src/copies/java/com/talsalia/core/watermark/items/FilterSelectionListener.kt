/*
 * Couples two filter controls: a primary selection switches the secondary to the opposite kind,
 * applies one or both filters and shows the label, button and preview; no primary removes the
 * filter and hides them.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.FilterControl
import com.talsalia.core.controls.PreviewPanel
import com.talsalia.core.controls.thumblist.SelectionListener
import javax.swing.JButton
import javax.swing.JLabel

class FilterSelectionListener(
    private val primaryControl: FilterControl,
    private val secondaryControl: FilterControl,
    private val item: WatermarkItem,
    private val label: JLabel,
    private val button: JButton,
    private val panel: PreviewPanel<*, *>,
) : SelectionListener<FilterOption> {
    override fun onValueChanged(value: FilterOption?) {}

    override fun onSelectionChanged() {
        val first = primaryControl.model().selectedValue()
        if (first != null) {
            // the secondary control offers the filters of the other kind
            val targetKind = if (first.kind() == 0) 1 else 0
            // Refilled and deselected when empty or when its entry at index 1, which must be
            // non-null, has the wrong kind.
            if (secondaryControl.model().count() == 0) {
                secondaryControl.showKind(targetKind)
                secondaryControl.model().select(null)
            } else if (secondaryControl.model().valueAt(1)!!.kind() != targetKind) {
                secondaryControl.showKind(targetKind)
                secondaryControl.model().select(null)
            }

            // Read after the reset, so a stale selection of the wrong kind is never combined.
            val second = secondaryControl.model().selectedValue()
            item.setFilter(if (second != null) MultiFilter(arrayOf(first, second)) else first)
            label.isVisible = true
            button.isVisible = true
            panel.isVisible = true
        } else {
            item.setFilter(null)
            label.isVisible = false
            button.isVisible = false
            panel.isVisible = false
        }
    }
}
