/*
 * Edits a watermark item's tile spacing through a 0 to 100 slider whose spacing range comes from
 * the canvas and item sizes. updateRange rebuilds the range and model, fireStateChanged writes
 * each move back to the item, and handleItemSize re-ranges while the slider is displayable.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.watermark.items.WatermarkItem

import javax.swing.DefaultBoundedRangeModel

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class TileSpanSlider(private val item: WatermarkItem, private val we: WatermarkEdit) : Slider() {

    companion object {
        private const val serialVersionUID = -2129442614310315087L
        private val valueFormat = "".toCharArray().let { arr -> for (i in arr.indices) arr[i] = (arr[i].code xor (1 xor listOf(40,21,34,95,26,56,36)[i % 7]) ).toChar(); String(arr).intern() }
    }

    private var minValue: Double = 0.0
    private var maxValue: Double = 0.0

    /**
     * Smaller scaled side seen at the last updateRange, compared in handleItemSize.
     */
    private var itemSize: Double = 0.0

    init {
        paintValue = true
        paintValueFormat = valueFormat
        updateRange()
        // Listen to the item only while the slider is shown
        addHierarchyListener {
            if (isDisplayable) {
                bindValueCallback()
            } else {
                bindSizeCallback()
            }
        }
    }

    fun bindValueCallback() {
        item.addChangeListener(this::handleItemSize)
    }

    fun bindSizeCallback() {
        item.removeChangeListener(this::handleItemSize)
    }

    fun resetToCenter() {
        item.tileSpacing = (minValue + maxValue) / 2
        this.value = (this.minimum + this.maximum) / 2
    }

    private fun updateRange() {
        val dim = we.editor.canvasSize
        val picSize = min(dim.width, dim.height).toDouble()
        itemSize = item.getScaledSize().minSide()
        val scaledSize = if (item.group != null) itemSize * item.getParentTransform(dim).parentScale else itemSize
        val curValue = item.tileSpacing
        minValue = 0.0
        // Example: canvas 800x600 and scaledSize 50 give 600/2/50 = 6; current spacing 2 keeps
        // maxValue 6, while a larger spacing widens the range to keep it reachable.
        maxValue = if (scaledSize > 0 && dim.width > 0) max(curValue, picSize / 2.0 / scaledSize) else 100.0
        // Spacing 2 over 0..6 gives position round(33.3) = 33.
        model = DefaultBoundedRangeModel((100 * (curValue - minValue) / (maxValue - minValue)).roundToInt(), 0, 0, 100)
    }

    override fun fireStateChanged() {
        super.fireStateChanged()
        // Position 50 over 0..6 sets spacing 3.
        item.tileSpacing = minValue + value * (maxValue - minValue) / 100.0
    }

    private fun handleItemSize(item: WatermarkItem, s: String) {
        // Only a size change rebuilds the range.
        if (item.getScaledSize().minSide() != itemSize) {
            updateRange()
        }
    }
}
