package com.talsalia.core.controls

import com.talsalia.core.ObservableWatermarkModel
import com.talsalia.core.controls.thumblist.DeletableThumbList
import com.talsalia.core.controls.thumblist.RatioGridLayout
import com.talsalia.core.watermark.WatermarkModel

/**
 * Deletable thumb list showing the watermarks of a WatermarkModel.
 *
 * The items are the indices of the watermarks in the model.
 */
open class WatermarkThumbList
/**
 * The thumb list uses the watermark model as its item source.
 */
(model: WatermarkModel) :
    DeletableThumbList<Int>(PresetThumbSource(model)) {
    /**
     * The model.
     */
    private val watermarkModel: WatermarkModel
    internal open fun reload() {
        this.model.clear()
        try {
            this.model.beginUpdate()
            var i: Int
            val count: Int = watermarkModel.count()
            i = 0
            while (i < count) {
                // Each item is the index of a watermark in the model.
                this.model.insert(i, i)
                i++
            }
        } finally {
            this.model.endUpdate()
        }
    }

    /**
     * Removes the element at index.
     *
     * @param index The index of the element to remove.
     */
    override fun deleteItem(index: Int) {
        watermarkModel.remove(index)
    }

    init {
        this.watermarkModel = model
        setListUI(SizeThumbListUI(watermarkModel))
        setListLayout(RatioGridLayout(this, .67f, 7))
        reload()
        if (watermarkModel is ObservableWatermarkModel) (watermarkModel as ObservableWatermarkModel).addChangeListener(ModelChangeListener(this))
    }
}
