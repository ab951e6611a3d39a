/*
 * Editor whose canvas getter returns a copy of the inherited canvas, made with the index of the
 * attached panel's active item. It uses index 0 when no panel is set or the panel has no active
 * item.
 */
package com.talsalia.core.controls

import com.talsalia.core.imaging.ImageBuffer
import com.talsalia.core.watermark.OptionSet

open class StyledWatermarkEdit
    constructor(
        options_ : OptionSet,
        private var style : WatermarkPanel? = null
    )
    : WatermarkEditor(options_)
{
	fun setStyle(panel : WatermarkPanel?)
	{
		style = panel
	}

	override var canvas: ImageBuffer
		get()
		{
			val j = super.canvas
			val k = if (style == null) 0 else style!!.activeItem()?.index() ?: 0
			return j.copy(k)
		}
		protected set(b) { super.canvas = b }
}
