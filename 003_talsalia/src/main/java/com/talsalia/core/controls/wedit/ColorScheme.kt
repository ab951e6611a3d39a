package com.talsalia.core.controls.wedit

import java.awt.Color

/** Colours of what the editor draws over the image: snap guides and dimension markers. */
object ColorScheme {
    private val guide: Color by lazy(BlackColorSupplier)
    private val marker: Color by lazy(LightGrayColorSupplier)

    fun guideColor(): Color = guide

    fun markerColor(): Color = marker
}
