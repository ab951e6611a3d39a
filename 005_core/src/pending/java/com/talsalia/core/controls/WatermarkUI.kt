/*
 * Component UI that paints a FadingThumbnail preview by delegating to the owner's style renderer,
 * when one is set. The renderer draws over the component's full bounds with the owner's paint
 * state, z-index and animation manager. Exceptions from that renderer are reported rather than
 * rethrown, so the base painting still runs afterwards.
 */
package com.talsalia.core.controls

import com.talsalia.reportException

import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle

import javax.swing.JComponent
import javax.swing.plaf.ComponentUI

internal open class WatermarkUI : ComponentUI
{
	internal val owner : FadingThumbnail
	constructor(thumbOwner: FadingThumbnail)
	{
		owner = thumbOwner
	}

    override fun paint(_g: Graphics, c: JComponent)
    {
		val g2 : Graphics2D = _g as Graphics2D
	    val gr = owner.styleRenderer
        if (gr != null)
        {
            try
            {
                // ask the style renderer to paint into the preview
                gr.paint(g2, Rectangle(0, 0, c.width, c.height),
						owner.paintState, owner.zIndex, owner.animationManager)
            }
            catch (ex: Exception)
            {
	            reportException(PreviewPaintException(logMessage, ex))
            }
        }
		// Runs whether or not the style renderer was present or failed.
		super.paint(_g, c)
    }

	companion object
	{
		private val logMessage = ""
	}
}
