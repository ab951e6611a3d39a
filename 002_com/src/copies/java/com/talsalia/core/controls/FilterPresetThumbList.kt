/*
 * Shows a selectable grid of preview thumbnails, one for each entry in a fixed preset array of
 * renderers, drawn for the WatermarkItem given to the constructor. The constructor fixes thumb
 * size, selection rules, grid aspect ratio and highlighting once. After that, filterByType clears
 * the list and refills it through addPreset, appending each accepted preset at the current end.
 * The resulting thumb order therefore follows the order of the shared companion array, which every
 * instance reads and none changes.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.FixedRatioGridLayout
import com.talsalia.core.controls.thumblist.ListModel
import com.talsalia.core.controls.thumblist.ThumbExecutor
import com.talsalia.core.controls.thumblist.ThumbList
import com.talsalia.core.watermark.items.AbstractItemRenderer
import com.talsalia.core.watermark.items.BackgroundFilter
import com.talsalia.core.watermark.items.Clamp
import com.talsalia.core.watermark.items.DropShadowFilter
import com.talsalia.core.watermark.items.GlassFilter
import com.talsalia.core.watermark.items.GradientFilter
import com.talsalia.core.watermark.items.WarpFilter
import com.talsalia.core.watermark.items.WatermarkItem

import java.awt.Color
import java.awt.Dimension

/**
 * The thumb factory is created from the same item whose bounds later set the grid ratio, so the
 * previews and the layout both depend on that one item.
 */
internal class FilterPresetThumbList(item: WatermarkItem) :
    ThumbList<AbstractItemRenderer>(WatermarkItemThumbFactory(item)) {

    /**
     * Selection is switched on and then told not to allow an empty selection; the layout and list
     * UI are set only after the model has its thumb size.
     */
    init {
        model.setThumbSize(75)
        setSelectionEnabled(true)
        setNothingSelectedAllowed(false)
        // The item's bounds are measured inside a fixed 100×100 reference box, so only their
        // proportion matters for the layout below.
        val dim = item.computeBounds(Dimension(100, 100))
        // The height-to-width ratio is clamped to the range 0.3 to 0.8, so a ratio of 1.0 becomes
        // 0.8 and one of 0.2 becomes 0.3; 15 / 2 is integer division and passes 7.
        setListLayout(FixedRatioGridLayout(this, Clamp.clamp((dim.height / dim.width).toFloat(), 0.3f, 0.8f), 15 / 2))
        setListUI(ThumbHighlighter())
    }

    /**
     * Supplies the list model built on the executor the base class provides; its second argument
     * is always false here.
     */
    override fun createModel(executor: ThumbExecutor<AbstractItemRenderer>) =
        ListModel(executor, false)

    /**
     * Inserting at index itemCount() appends, so successive calls keep the presets in the order
     * they are offered; a null renderer is stored like any other.
     */
    private fun addPreset(renderer: AbstractItemRenderer?) =
        setItem(model.itemCount(), renderer)

    /**
     * Rebuilds the list from scratch on every call, since clearItems runs before any preset is
     * added again.
     */
    fun filterByType(type: Int?) {
        val s = Slider.getCachedStrings()
        clearItems()
        for (p in presets) {
            // A null type accepts every preset, and the null preset is accepted for any type. For
            // example, with a type that only the glass renderers report, the list would hold the
            // null entry followed by the two GlassFilter thumbs.
            if ((type == null || p == null || p.renderType() == type)) addPreset(p)
            // a non-null string cache ends the scan after the first preset
            if (s != null) break
        }
    }

    companion object {
        /**
         * The same renderer instances are shared by every FilterPresetThumbList. Index 0 is null,
         * which filterByType admits for any type. Then come two GlassFilter entries and six
         * DropShadowFilter entries, made from three offset pairs each paired with 3 and with 6.
         * Next are 24 BackgroundFilter entries, three first-argument values across eight colour
         * and second-argument combinations. After one WarpFilter, the GradientFilter entries fill
         * the rest of the array. Changing the order here reorders the thumbs.
         */
        private val presets: Array<AbstractItemRenderer?> = arrayOf(
            null, GlassFilter(Color.WHITE), GlassFilter(Color.BLACK),
            DropShadowFilter(0.025, 0.025, 3), DropShadowFilter(0.075, 0.075, 3), DropShadowFilter(
                0.15,
                0.15,
                3
            ),
            DropShadowFilter(0.025, 0.025, 6), DropShadowFilter(0.075, 0.075, 6), DropShadowFilter(
                0.15,
                0.15,
                6
            ),
            BackgroundFilter(0.5, 1.0, Color(0x66ffffff, true)), BackgroundFilter(0.25, 1.0, Color(0x66ffffff, true)), BackgroundFilter(
                0.125,
                1.0,
                Color(0x66ffffff, true)
            ),
            BackgroundFilter(0.5, 1.0, Color(0x66000000, true)), BackgroundFilter(0.25, 1.0, Color(0x66000000, true)), BackgroundFilter(
                0.125,
                1.0,
                Color(0x66000000, true)
            ),
            BackgroundFilter(0.5, 1.0, Color(0x66ffffff, false)), BackgroundFilter(
                0.25,
                1.0,
                Color(0x66ffffff, false)
            ), BackgroundFilter(0.125, 1.0, Color(0x66ffffff, false)),
            BackgroundFilter(0.5, 1.0, Color(0x66000000, false)), BackgroundFilter(
                0.25,
                1.0,
                Color(0x66000000, false)
            ), BackgroundFilter(0.125, 1.0, Color(0x66000000, false)),
            BackgroundFilter(0.5, 0.0, Color(0x66ffffff, true)), BackgroundFilter(0.25, 0.0, Color(0x66ffffff, true)), BackgroundFilter(
                0.125,
                0.0,
                Color(0x66ffffff, true)
            ),
            BackgroundFilter(0.5, 0.0, Color(0x66000000, true)), BackgroundFilter(0.25, 0.0, Color(0x66000000, true)), BackgroundFilter(
                0.125,
                0.0,
                Color(0x66000000, true)
            ),
            BackgroundFilter(0.5, 0.0, Color(0x66ffffff, false)), BackgroundFilter(
                0.25,
                0.0,
                Color(0x66ffffff, false)
            ), BackgroundFilter(0.125, 0.0, Color(0x66ffffff, false)),
            BackgroundFilter(0.5, 0.0, Color(0x66000000, false)), BackgroundFilter(
                0.25,
                0.0,
                Color(0x66000000, false)
            ), BackgroundFilter(0.125, 0.0, Color(0x66000000, false)),
            WarpFilter(0.005),

            GradientFilter(Color(0x69d2e7), Color(0xa7dbd8), false), GradientFilter(Color(0xf38630), Color(0xe0e4cc), false), GradientFilter(
                Color(0xcdb380), Color(0xe8ddcb), false
            ), GradientFilter(Color(0x033649), Color(0x036564), false),
            GradientFilter(Color(0x7a6a53), Color(0x99b2b7), false), GradientFilter(Color(0x45ada8), Color(0x9de0ad), false), GradientFilter(
                Color(0x490a3d), Color(0xbd1550), false
            ),
            GradientFilter(Color(0xe97f02), Color(0xf8ca00), false), GradientFilter(Color(0x8a9b0f), Color(0xf8ca00), false), GradientFilter(
                Color(0x6a4a3c), Color(0x00a0b0), false
            ),
            GradientFilter(Color(0x6a4a3c), Color(0xcc333f), false), GradientFilter(Color(0xcc333f), Color(0xeb6841), false), GradientFilter(
                Color(0xeb6841), Color(0xedc951), false
            ),
            GradientFilter(Color(0xcbe86b), Color(0xffffff), false), GradientFilter(Color(0x1c140d), Color(0xcbe86b), false), GradientFilter(
                Color(0x413e4a), Color(0x73626e), false
            ),
            GradientFilter(Color(0x73626e), Color(0xb38184), false), GradientFilter(Color(0xb38184), Color(0xf0b49e), false), GradientFilter(
                Color(0xf0b49e), Color(0xf7e4be), false
            ),
            GradientFilter(Color(0xff9c5b), Color(0xfad089), false), GradientFilter(Color(0xed303c), Color(0xf5634a), false), GradientFilter(
                Color(0x3b8183), Color(0xed303c), false
            ),
            GradientFilter(Color(0x4dbce9), Color(0x26ade4), false), GradientFilter(Color(0xa79c8e), Color(0xf8ecc9), false), GradientFilter(
                Color(0xf1bbba), Color(0xf8ecc9), false
            ),
            GradientFilter(Color(0xeb9f9f), Color(0xf1bbba), false), GradientFilter(Color(0x6b5344), Color(0xeb9f9f), false), GradientFilter(
                Color(0xbbbb88), Color(0xccc68d), false
            ),
            GradientFilter(Color(0xccc68d), Color(0xeedd99), false), GradientFilter(Color(0xeec290), Color(0xeedd99), false), GradientFilter(
                Color(0xeec290), Color(0xeeaa88), false
            ),
            GradientFilter(Color(0x3fb8af), Color(0x7fc7af), false), GradientFilter(Color(0x7fc7af), Color(0xdad8a7), false), GradientFilter(
                Color(0xdad8a7), Color(0xff9e9d), false
            ),
            GradientFilter(Color(0xff3d7f), Color(0xff9e9d), false), GradientFilter(Color(0x3d1c00), Color(0xf0d8a8), false), GradientFilter(
                Color(0x3d1c00), Color(0x86b8b1), false
            ),
            GradientFilter(Color(0x86b8b1), Color(0xf2d694), false), GradientFilter(Color(0xfa2a00), Color(0xf2d694), false), GradientFilter(
                Color(0x5e412f), Color(0xfcebb6), false
            ),
            GradientFilter(Color(0x78c0a8), Color(0xfcebb6), false), GradientFilter(Color(0x78c0a8), Color(0xf07818), false), GradientFilter(
                Color(0xf07818), Color(0xf0a830), false
            ),
            GradientFilter(Color(0x515151), Color(0xffffff), false), GradientFilter(Color(0x00b4ff), Color(0xffffff), false), GradientFilter(
                Color(0x00b4ff), Color(0xeeeeee), false
            ),
            GradientFilter(Color(0x107fc9), Color(0x0e4ead), false), GradientFilter(Color(0x0e4ead), Color(0x0b108c), false), GradientFilter(
                Color(0x0b108c), Color(0x0c0f66), false
            ),
            GradientFilter(Color(0x0c0f66), Color(0x07093d), false),

            GradientFilter(Color(0x300030), Color(0x480048), false), GradientFilter(Color(0x480048), Color(0x601848), false), GradientFilter(
                Color(0x601848), Color(0xc04848), false
            ), GradientFilter(Color(0xc04848), Color(0xf07241), false), GradientFilter(Color(0x91a398), Color(0xe9e0d1), false),
            GradientFilter(Color(0x33605a), Color(0x91a398), false), GradientFilter(Color(0x070001), Color(0x33605a), false), GradientFilter(
                Color(0x070001), Color(0x68462b), false
            )
        )
    }
}
