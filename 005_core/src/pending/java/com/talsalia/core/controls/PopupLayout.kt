/*
 * Performs the normal watermark edit layout, then places a visible popup component near the
 * scale's selected item. The popup is centred horizontally on the item and clamped to the
 * container's width. It goes 20 pixels below the item when there is room, otherwise 20 pixels
 * above.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.controls.wedit.WatermarkEditLayout
import java.awt.Container
import kotlin.math.max

class PopupLayout : WatermarkEditLayout() {
    override fun layoutContainer(parent: Container) {
        super.layoutContainer(parent)

        val k = ComponentFinder.findComponent(parent)
        if (k != null && k.isVisible) {
            val prefSize = k.preferredSize
            val index = (parent as WatermarkEdit).scale.selectedIndex()
            if (index >= 0) {
                val rect = parent.getItem(index).bounds

                // For an item at x=100 with width 40 and a popup 80 wide, x = 100 + (40 - 80) / 2
                // = 80.
                var x = rect.x + (rect.width - prefSize.width) / 2

                x = max(0, x)
                if (x + prefSize.width > (parent as WatermarkEdit).width) {
                    x = (parent as WatermarkEdit).width - prefSize.width
                }

                // Below the selected item if there is room, otherwise above it
                var y =
                    if (rect.y + rect.height + 20 * 2 + prefSize.height <= (parent as WatermarkEdit).height) {
                        rect.y + rect.height + 20
                    } else {
                        rect.y - 20 - prefSize.height
                    }
                if (y < 0) {
                    y = 0
                }

                // The bottom clamp runs after the top clamp, so a popup taller than the container
                // gets a negative y.
                if (y + prefSize.height > (parent as WatermarkEdit).height) {
                    y = (parent as WatermarkEdit).height - prefSize.height
                }

                k.setBounds(x, y, prefSize.width, prefSize.height)
            }
        }
    }
}
