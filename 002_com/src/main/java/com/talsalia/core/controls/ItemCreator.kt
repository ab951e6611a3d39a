/*
 * Wraps a Colorable in a function that builds a new ColorChooserPanel for it on every call.
 */
package com.talsalia.core.controls

import com.talsalia.core.ColorChooserPanel
import com.talsalia.core.watermark.items.Colorable

private class ItemCreator(val item: Colorable) : Function0<ColorChooserPanel> {
    override fun invoke(): ColorChooserPanel {
        return ColorChooserPanel(item)
    }
}
