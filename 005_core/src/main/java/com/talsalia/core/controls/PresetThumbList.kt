/*
 * Shows a selectable thumbnail grid of preset watermark effects and hands the base ThumbList an
 * ItemRenderTask built from the constructor's item. The preset table is fixed and shared by all
 * instances. selectPresetsByValue clears the list and refills it in table order with the presets
 * of one kind, or with all of them when the kind is null. The constructor turns selection on,
 * disallows an empty selection, shapes grid cells from the item's own bounds and installs the
 * display UI, while the base class gets its model through createModel.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.RatioGridLayout
import com.talsalia.core.controls.thumblist.ThumbList
import com.talsalia.core.controls.thumblist.ThumbModel
import com.talsalia.core.controls.thumblist.ThumbTaskQueue
import com.talsalia.core.watermark.items.BackgroundFilter
import com.talsalia.core.watermark.items.ClampUtils
import com.talsalia.core.watermark.items.DropShadowFilter
import com.talsalia.core.watermark.items.GlassFilter
import com.talsalia.core.watermark.items.GradientFilter
import com.talsalia.core.watermark.items.BaseWatermarkItem
import com.talsalia.core.watermark.items.WarpFilter
import com.talsalia.core.watermark.items.WatermarkItem

import java.awt.Color
import java.awt.Dimension

/**
 * The element type is nullable so that the null preset can appear as an ordinary entry.
 */
internal class PresetThumbList(item: WatermarkItem) :
    ThumbList<BaseWatermarkItem?>(ItemRenderTask(item))
{
    companion object {
        /**
         * Display order: a leading null entry, two GlassFilter colours, six DropShadowFilter
         * entries, one WarpFilter, then GradientFilter colour pairs. The DropShadowFilter entries
         * cover three equal argument pairs, first with 3 and then with 6. The twenty-four
         * BackgroundFilter entries cover every mix of three first arguments, two second arguments,
         * white or black, and translucent or opaque. For Color(int, boolean), true takes alpha
         * from the top byte, while false yields an opaque colour.
         */
        private val PRESETS = arrayOf<BaseWatermarkItem?>(
            null,
            GlassFilter(Color.white),
            GlassFilter(Color.black),
            DropShadowFilter(0.025, 0.025, 3),
            DropShadowFilter(0.075, 0.075, 3),
            DropShadowFilter(0.150, 0.150, 3),
            DropShadowFilter(0.025, 0.025, 6),
            DropShadowFilter(0.075, 0.075, 6),
            DropShadowFilter(0.150, 0.150, 6),
            BackgroundFilter(0.5, 1.0, Color(0x66FFFFFF, true)),
            BackgroundFilter(0.25, 1.0, Color(0x66FFFFFF, true)),
            BackgroundFilter(0.125, 1.0, Color(0x66FFFFFF, true)),
            BackgroundFilter(0.5, 1.0, Color(0x66000000, true)),
            BackgroundFilter(0.25, 1.0, Color(0x66000000, true)),
            BackgroundFilter(0.125, 1.0, Color(0x66000000, true)),
            BackgroundFilter(0.5, 1.0, Color(0x66FFFFFF, false)),
            BackgroundFilter(0.25, 1.0, Color(0x66FFFFFF, false)),
            BackgroundFilter(0.125, 1.0, Color(0x66FFFFFF, false)),
            BackgroundFilter(0.5, 1.0, Color(0x66000000, false)),
            BackgroundFilter(0.25, 1.0, Color(0x66000000, false)),
            BackgroundFilter(0.125, 1.0, Color(0x66000000, false)),
            BackgroundFilter(0.5, 0.0, Color(0x66FFFFFF, true)),
            BackgroundFilter(0.25, 0.0, Color(0x66FFFFFF, true)),
            BackgroundFilter(0.125, 0.0, Color(0x66FFFFFF, true)),
            BackgroundFilter(0.5, 0.0, Color(0x66000000, true)),
            BackgroundFilter(0.25, 0.0, Color(0x66000000, true)),
            BackgroundFilter(0.125, 0.0, Color(0x66000000, true)),
            BackgroundFilter(0.5, 0.0, Color(0x66FFFFFF, false)),
            BackgroundFilter(0.25, 0.0, Color(0x66FFFFFF, false)),
            BackgroundFilter(0.125, 0.0, Color(0x66FFFFFF, false)),
            BackgroundFilter(0.5, 0.0, Color(0x66000000, false)),
            BackgroundFilter(0.25, 0.0, Color(0x66000000, false)),
            BackgroundFilter(0.125, 0.0, Color(0x66000000, false)),
            WarpFilter(0.005),
            GradientFilter(Color(0x69D2E7), Color(0xA7DBD8), false),
            GradientFilter(Color(0xF38630), Color(0xE0E4CC), false),
            GradientFilter(Color(0xCDB380), Color(0xE8DDCB), false),
            GradientFilter(Color(0x033649), Color(0x036564), false),
            GradientFilter(Color(0x7A6A53), Color(0x99B2B7), false),
            GradientFilter(Color(0x45ADA8), Color(0x9DE0AD), false),
            GradientFilter(Color(0x490A3D), Color(0xBD1550), false),
            GradientFilter(Color(0xE97F02), Color(0xF8CA00), false),
            GradientFilter(Color(0x8A9B0F), Color(0xF8CA00), false),
            GradientFilter(Color(0x6A4A3C), Color(0x00A0B0), false),
            GradientFilter(Color(0x6A4A3C), Color(0xCC333F), false),
            GradientFilter(Color(0xCC333F), Color(0xEB6841), false),
            GradientFilter(Color(0xEB6841), Color(0xEDC951), false),
            GradientFilter(Color(0xCBE86B), Color(0xFFFFFF), false),
            GradientFilter(Color(0x1C140D), Color(0xCBE86B), false),
            GradientFilter(Color(0x413E4A), Color(0x73626E), false),
            GradientFilter(Color(0x73626E), Color(0xB38184), false),
            GradientFilter(Color(0xB38184), Color(0xF0B49E), false),
            GradientFilter(Color(0xF0B49E), Color(0xF7E4BE), false),
            GradientFilter(Color(0xFF9C5B), Color(0xFAD089), false),
            GradientFilter(Color(0xED303C), Color(0xF5634A), false),
            GradientFilter(Color(0x3B8183), Color(0xED303C), false),
            GradientFilter(Color(0x4DBCE9), Color(0x26ADE4), false),
            GradientFilter(Color(0xA79C8E), Color(0xF8ECC9), false),
            GradientFilter(Color(0xF1BBBA), Color(0xF8ECC9), false),
            GradientFilter(Color(0xEB9F9F), Color(0xF1BBBA), false),
            GradientFilter(Color(0x6B5344), Color(0xEB9F9F), false),
            GradientFilter(Color(0xBBBB88), Color(0xCCC68D), false),
            GradientFilter(Color(0xCCC68D), Color(0xEEDD99), false),
            GradientFilter(Color(0xEEC290), Color(0xEEDD99), false),
            GradientFilter(Color(0xEEC290), Color(0xEEAA88), false),
            GradientFilter(Color(0x3FB8AF), Color(0x7FC7AF), false),
            GradientFilter(Color(0x7FC7AF), Color(0xDAD8A7), false),
            GradientFilter(Color(0xDAD8A7), Color(0xFF9E9D), false),
            GradientFilter(Color(0xFF3D7F), Color(0xFF9E9D), false),
            GradientFilter(Color(0x3D1C00), Color(0xF0D8A8), false),
            GradientFilter(Color(0x3D1C00), Color(0x86B8B1), false),
            GradientFilter(Color(0x86B8B1), Color(0xF2D694), false),
            GradientFilter(Color(0xFA2A00), Color(0xF2D694), false),
            GradientFilter(Color(0x5E412F), Color(0xFCEBB6), false),
            GradientFilter(Color(0x78C0A8), Color(0xFCEBB6), false),
            GradientFilter(Color(0x78C0A8), Color(0xF07818), false),
            GradientFilter(Color(0xF07818), Color(0xF0A830), false),
            GradientFilter(Color(0x515151), Color(0xFFFFFF), false),
            GradientFilter(Color(0x00B4FF), Color(0xFFFFFF), false),
            GradientFilter(Color(0x00B4FF), Color(0xEEEEEE), false),
            GradientFilter(Color(0x107FC9), Color(0x0E4EAD), false),
            GradientFilter(Color(0x0E4EAD), Color(0x0B108C), false),
            GradientFilter(Color(0x0B108C), Color(0x0C0F66), false),
            GradientFilter(Color(0x0C0F66), Color(0x07093D), false),
            GradientFilter(Color(0x300030), Color(0x480048), false),
            GradientFilter(Color(0x480048), Color(0x601848), false),
            GradientFilter(Color(0x601848), Color(0xC04848), false),
            GradientFilter(Color(0xC04848), Color(0xF07241), false),
            GradientFilter(Color(0x91A398), Color(0xE9E0D1), false),
            GradientFilter(Color(0x33605A), Color(0x91A398), false),
            GradientFilter(Color(0x070001), Color(0x33605A), false),
            GradientFilter(Color(0x070001), Color(0x68462B), false))
    }

    init {
        setSelectionEnabled(true)
        setNothingSelectedAllowed(false)
        // Bounds are measured in a fixed 100 by 100 area, so the cell ratio depends only on the
        // item's proportions and not on the list's size. The height-over-width quotient goes to
        // ClampUtils.clampFloat with bounds 0.3 and 0.8, and cells get a gap of 7.
        val emptyChunkSize = item.boundsIn(Dimension(100, 100))
        setListLayout(RatioGridLayout(this,
            ClampUtils.clampFloat(
                (emptyChunkSize.height /
                        emptyChunkSize.width).toFloat(),
                0.3f, 0.8f), gap = 7))
        setListUI(PresetDisplayFilter())
    }

    private fun addPreset(preset: BaseWatermarkItem?) {
        // Appending at model.size() keeps the presets in table order.
        insertItem(model.size(), preset)
    }

    fun selectPresetsByValue(value: Int?) {
        // Each call replaces the whole list, so earlier filtering never carries over.
        clearItems()
        // The null entry is always listed
        PRESETS.forEach { preset ->
            if (value == null || preset == null || preset.kind == value) {
                addPreset(preset)
            }
        }
    }

    /**
     * Supplies a plain ThumbModel over the task queue that the base class passes in.
     */
    override fun createModel(g: ThumbTaskQueue<BaseWatermarkItem?>):
            ThumbModel<BaseWatermarkItem?> = ThumbModel(g)
}
