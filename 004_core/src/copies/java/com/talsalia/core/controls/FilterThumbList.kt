/*
 * Presents watermark filter presets as a selectable thumbnail strip for one watermark item. The
 * constructor sets the row height, turns on selection with NothingSelectedAllowed set false, and
 * derives a cell width factor from the item's height-to-width ratio. loadFilters clears the list
 * and refills it from a preset table in the companion object, so every instance reads the same
 * array. Each preset is tested against the requested type and appended in table order through
 * addFilter, and the null entry at slot 0 passes that test whatever the type.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbAdapter
import com.talsalia.core.controls.thumblist.ThumbList
import com.talsalia.core.controls.thumblist.ThumbModel
import com.talsalia.core.controls.thumblist.ThumbSpacing
import com.talsalia.core.watermark.items.BackgroundFilter
import com.talsalia.core.watermark.items.BaseWatermarkItem
import com.talsalia.core.watermark.items.Clamp
import com.talsalia.core.watermark.items.DropShadowFilter
import com.talsalia.core.watermark.items.GlassFilter
import com.talsalia.core.watermark.items.GradientFilter
import com.talsalia.core.watermark.items.WarpFilter
import com.talsalia.core.watermark.items.WatermarkItem

import java.awt.Color
import java.awt.Dimension

/**
 * The item is used twice: it is wrapped in the WatermarkItemCell handed to ThumbList, and init
 * measures it to pick the cell width.
 */
class FilterThumbList(item: WatermarkItem) : ThumbList<BaseWatermarkItem?>(WatermarkItemCell(item)) {
    
    init {
        model.setItemHeight(75)
        setSelectionEnabled(true)
        setNothingSelectedAllowed(false)
        
        // Bounds are taken inside a fixed 100 by 100 reference size rather than any real image,
        // and only their height-to-width ratio is used afterwards.
        val referenceSize = item.bounds(Dimension(100, 100))
        val aspectRatio = (referenceSize.getHeight() / referenceSize.getWidth()).toFloat()
        // The ratio goes through Clamp.clamp with the bounds 0.3 and 0.8, and that result, not the
        // raw ratio, is the width factor passed to ThumbSpacing.
        val cellWidth = Clamp.clamp(aspectRatio, 0.3f, 0.8f)
        // 15 / 2 is Int division in Kotlin, so ThumbSpacing receives 7, not 7.5; IndexThumbList
        // and NameThumbList pass the same value.
        setListLayout(ThumbSpacing(this, cellWidth, 15 / 2))
        setListUI(FilterRenderer())
    }

    private fun addFilter(newItem: BaseWatermarkItem?) {
        insertItem(model.size(), newItem)
    }

    /**
     * Rebuilds the list for one filter type, or with no type test when type is null. Example: for
     * loadFilters(2) the test lets through the null slot and presets whose getType() returns 2, in
     * slot order.
     */
    fun loadFilters(type: Int?) {
        // Clearing first makes each call replace the previous contents instead of adding to them.
        clear()
        val controlCode = Slider.getControlCode()
        for (item in filters) {
            // Short-circuiting matters here. With type null the test passes before item is read.
            // The item == null check runs before getType() is called. type.toInt() runs only once
            // type is known to be non-null.
            if (type == null || item == null || item.getType() == type.toInt()) {
                addFilter(item)
            }
            if (controlCode != 0) {
                break
            }
        }
    }

    /**
     * Override hook that wraps the given model in a ThumbAdapter, passing false as its second
     * argument.
     */
    override fun createModel(model: ThumbModel<BaseWatermarkItem?>): ThumbAdapter<BaseWatermarkItem?> {
        return ThumbAdapter(model, false)
    }

    /**
     * Built once when the companion object is initialized; loadFilters reads it on every call and
     * nothing in this class changes it afterwards.
     */
    companion object {
        // Preset filters; the null entry at index 0 stands for "no filter"
        private val filters: Array<BaseWatermarkItem?> = arrayOfNulls(92)
        /**
         * Slots are assigned one by one, so indices are fixed: 92 slots hold the null entry, 2
         * GlassFilter, 6 DropShadowFilter, 24 BackgroundFilter, 1 WarpFilter and 58 GradientFilter
         * presets, in that order.
         */
        init {
            filters[0] = null
            filters[1] = GlassFilter(Color.WHITE)
            filters[2] = GlassFilter(Color.BLACK)
            // DropShadowFilter presets form two rows of three: the first two arguments step
            // through 0.025, 0.075 and 0.15 with the third at 3, then the same steps repeat with
            // 6.
            filters[3] = DropShadowFilter(0.025, 0.025, 3)
            filters[4] = DropShadowFilter(0.075, 0.075, 3)
            filters[5] = DropShadowFilter(0.15, 0.15, 3)
            filters[6] = DropShadowFilter(0.025, 0.025, 6)
            filters[7] = DropShadowFilter(0.075, 0.075, 6)
            filters[8] = DropShadowFilter(0.15, 0.15, 6)
            // BackgroundFilter presets come in groups of three whose first argument halves from
            // 0.5 to 0.25 to 0.125; successive groups alternate between the two color values used
            // here.
            filters[9] = BackgroundFilter(0.5, 1.0, Color(0x66FFFFFF, true))
            filters[10] = BackgroundFilter(0.25, 1.0, Color(0x66FFFFFF, true))
            filters[11] = BackgroundFilter(0.125, 1.0, Color(0x66FFFFFF, true))
            filters[12] = BackgroundFilter(0.5, 1.0, Color(0x66000000, true))
            filters[13] = BackgroundFilter(0.25, 1.0, Color(0x66000000, true))
            filters[14] = BackgroundFilter(0.125, 1.0, Color(0x66000000, true))
            // With hasalpha false, java.awt.Color ignores the top byte of the int and builds an
            // opaque color, so slots 15 to 20 differ from 9 to 14 only in transparency.
            filters[15] = BackgroundFilter(0.5, 1.0, Color(0x66FFFFFF, false))
            filters[16] = BackgroundFilter(0.25, 1.0, Color(0x66FFFFFF, false))
            filters[17] = BackgroundFilter(0.125, 1.0, Color(0x66FFFFFF, false))
            filters[18] = BackgroundFilter(0.5, 1.0, Color(0x66000000, false))
            filters[19] = BackgroundFilter(0.25, 1.0, Color(0x66000000, false))
            filters[20] = BackgroundFilter(0.125, 1.0, Color(0x66000000, false))
            // Slots 21 to 32 repeat the pattern of 9 to 20 with the second argument 0.0 instead of
            // 1.0.
            filters[21] = BackgroundFilter(0.5, 0.0, Color(0x66FFFFFF, true))
            filters[22] = BackgroundFilter(0.25, 0.0, Color(0x66FFFFFF, true))
            filters[23] = BackgroundFilter(0.125, 0.0, Color(0x66FFFFFF, true))
            filters[24] = BackgroundFilter(0.5, 0.0, Color(0x66000000, true))
            filters[25] = BackgroundFilter(0.25, 0.0, Color(0x66000000, true))
            filters[26] = BackgroundFilter(0.125, 0.0, Color(0x66000000, true))
            filters[27] = BackgroundFilter(0.5, 0.0, Color(0x66FFFFFF, false))
            filters[28] = BackgroundFilter(0.25, 0.0, Color(0x66FFFFFF, false))
            filters[29] = BackgroundFilter(0.125, 0.0, Color(0x66FFFFFF, false))
            filters[30] = BackgroundFilter(0.5, 0.0, Color(0x66000000, false))
            filters[31] = BackgroundFilter(0.25, 0.0, Color(0x66000000, false))
            filters[32] = BackgroundFilter(0.125, 0.0, Color(0x66000000, false))
            filters[33] = WarpFilter(0.005)
            // Each GradientFilter gets two colors from the one-argument Color constructor, which
            // yields opaque colors from 24-bit values, and false as its last argument in all 58
            // presets.
            filters[34] = GradientFilter(Color(0x69D2E7), Color(0xA7DBD8), false)
            filters[35] = GradientFilter(Color(0xF38630), Color(0xE0E4CC), false)
            filters[36] = GradientFilter(Color(0xCDB380), Color(0xE8DDCB), false)
            filters[37] = GradientFilter(Color(0x033649), Color(0x036564), false)
            filters[38] = GradientFilter(Color(0x7A6A53), Color(0x99B2B7), false)
            filters[39] = GradientFilter(Color(0x45ADA8), Color(0x9DE0AD), false)
            filters[40] = GradientFilter(Color(0x490A3D), Color(0xBD1550), false)
            filters[41] = GradientFilter(Color(0xE97F02), Color(0xF8CA00), false)
            filters[42] = GradientFilter(Color(0x8A9B0F), Color(0xF8CA00), false)
            filters[43] = GradientFilter(Color(0x6A4A3C), Color(0x00A0B0), false)
            filters[44] = GradientFilter(Color(0x6A4A3C), Color(0xCC333F), false)
            filters[45] = GradientFilter(Color(0xCC333F), Color(0xEB6841), false)
            filters[46] = GradientFilter(Color(0xEB6841), Color(0xEDC951), false)
            filters[47] = GradientFilter(Color(0xCBE86B), Color(0xFFFFFF), false)
            filters[48] = GradientFilter(Color(0x1C140D), Color(0xCBE86B), false)
            filters[49] = GradientFilter(Color(0x413E4A), Color(0x73626E), false)
            filters[50] = GradientFilter(Color(0x73626E), Color(0xB38184), false)
            filters[51] = GradientFilter(Color(0xB38184), Color(0xF0B49E), false)
            filters[52] = GradientFilter(Color(0xF0B49E), Color(0xF7E4BE), false)
            filters[53] = GradientFilter(Color(0xFF9C5B), Color(0xFAD089), false)
            filters[54] = GradientFilter(Color(0xED303C), Color(0xF5634A), false)
            filters[55] = GradientFilter(Color(0x3B8183), Color(0xED303C), false)
            filters[56] = GradientFilter(Color(0x4DBCE9), Color(0x26ADE4), false)
            filters[57] = GradientFilter(Color(0xA79C8E), Color(0xF8ECC9), false)
            filters[58] = GradientFilter(Color(0xF1BBBA), Color(0xF8ECC9), false)
            filters[59] = GradientFilter(Color(0xEB9F9F), Color(0xF1BBBA), false)
            filters[60] = GradientFilter(Color(0x6B5344), Color(0xEB9F9F), false)
            filters[61] = GradientFilter(Color(0xBBBB88), Color(0xCCC68D), false)
            filters[62] = GradientFilter(Color(0xCCC68D), Color(0xEEDD99), false)
            filters[63] = GradientFilter(Color(0xEEC290), Color(0xEEDD99), false)
            filters[64] = GradientFilter(Color(0xEEC290), Color(0xEEAA88), false)
            filters[65] = GradientFilter(Color(0x3FB8AF), Color(0x7FC7AF), false)
            filters[66] = GradientFilter(Color(0x7FC7AF), Color(0xDAD8A7), false)
            filters[67] = GradientFilter(Color(0xDAD8A7), Color(0xFF9E9D), false)
            filters[68] = GradientFilter(Color(0xFF3D7F), Color(0xFF9E9D), false)
            filters[69] = GradientFilter(Color(0x3D1C00), Color(0xF0D8A8), false)
            filters[70] = GradientFilter(Color(0x3D1C00), Color(0x86B8B1), false)
            filters[71] = GradientFilter(Color(0x86B8B1), Color(0xF2D694), false)
            filters[72] = GradientFilter(Color(0xFA2A00), Color(0xF2D694), false)
            filters[73] = GradientFilter(Color(0x5E412F), Color(0xFCEBB6), false)
            filters[74] = GradientFilter(Color(0x78C0A8), Color(0xFCEBB6), false)
            filters[75] = GradientFilter(Color(0x78C0A8), Color(0xF07818), false)
            filters[76] = GradientFilter(Color(0xF07818), Color(0xF0A830), false)
            filters[77] = GradientFilter(Color(0x515151), Color(0xFFFFFF), false)
            filters[78] = GradientFilter(Color(0x00B4FF), Color(0xFFFFFF), false)
            filters[79] = GradientFilter(Color(0x00B4FF), Color(0xEEEEEE), false)
            filters[80] = GradientFilter(Color(0x107FC9), Color(0x0E4EAD), false)
            filters[81] = GradientFilter(Color(0x0E4EAD), Color(0x0B108C), false)
            filters[82] = GradientFilter(Color(0x0B108C), Color(0x0C0F66), false)
            filters[83] = GradientFilter(Color(0x0C0F66), Color(0x07093D), false)
            filters[84] = GradientFilter(Color(0x300030), Color(0x480048), false)
            filters[85] = GradientFilter(Color(0x480048), Color(0x601848), false)
            filters[86] = GradientFilter(Color(0x601848), Color(0xC04848), false)
            filters[87] = GradientFilter(Color(0xC04848), Color(0xF07241), false)
            filters[88] = GradientFilter(Color(0x91A398), Color(0xE9E0D1), false)
            filters[89] = GradientFilter(Color(0x33605A), Color(0x91A398), false)
            filters[90] = GradientFilter(Color(0x070001), Color(0x33605A), false)
            filters[91] = GradientFilter(Color(0x070001), Color(0x68462B), false)
        }
    }
}
