package com.talsalia.core.watermark.items

import com.talsalia.core.controls.AnimatedValue
import com.talsalia.core.controls.PresetThumbList
import com.talsalia.core.controls.thumblist.SelectionListener
import javax.swing.JButton
import javax.swing.JLabel

class FilterToggleListener internal constructor(
    private val filterList: PresetThumbList,
    private val differentFilterList: PresetThumbList,
    private val item: WatermarkItem,
    private val differentFilterLabel: JLabel,
    private val differentFilterButton: JButton,
    private val differentFilterPanel: AnimatedValue<*, *>,
) : SelectionListener<ItemRenderer> {
    override fun onChanged(newValue: ItemRenderer?) {
    }

    override fun updateFilter() {
        val filter: ItemRenderer? =
            filterList.getModel().getSelected() as ItemRenderer?
        if (filter != null) {
            val valueOfDifferent = if (filter.getPresetValue() == 0) 1 else 0
            val updateDifferent: Boolean
            if (differentFilterList.getModel().getItemCount() != 0) {
                val firstDifferent = differentFilterList.getModel().getItem(1)!!
                updateDifferent = (firstDifferent as ItemRenderer).getPresetValue() != valueOfDifferent
            } else {
                updateDifferent = true
            }
            if (updateDifferent) {
                differentFilterList.selectPresetsByValue(valueOfDifferent)
                differentFilterList.getModel().setSelected(null)
            }
            val differentFilter =
                differentFilterList.getModel()
                    .getSelected() as ItemRenderer?
            var renderFilter: ItemRenderer = filter
            if (differentFilter != null) {
                renderFilter =
                    MultiFilter(
                        arrayOf<ItemRenderer>(
                            filter,
                            differentFilter,
                        ),
                    )
            }
            item.setFilter(renderFilter)
            differentFilterLabel.isVisible = true
            differentFilterButton.isVisible = true
            differentFilterPanel.isVisible = true
        } else {
            // Clear filter and hide other/combined filters
            item.setFilter(null)
            differentFilterLabel.isVisible = false
            differentFilterButton.isVisible = false
            differentFilterPanel.isVisible = false
        }
    }
}
