/*
 * Variant that fills the whole component with its background colour before the inherited style
 * painting draws on top.
 */
package com.talsalia.core.controls

import java.awt.Graphics

import javax.swing.JComponent

internal class PlainWatermarkUI
	: WatermarkUI
{
	constructor(thumbOwner: FadingThumbnail) : super(thumbOwner)

    override fun paint(_g: Graphics, c: JComponent)
    {
	    _g.color = c.background
	    _g.fillRect(0, 0, c.width, c.height)

        super.paint(_g, c)
    }
}
