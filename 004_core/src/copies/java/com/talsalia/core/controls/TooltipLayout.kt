package com.talsalia.core.controls

import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.controls.wedit.WatermarkLayout

import java.awt.Container

/**
 * layout for watermark edits that also positions the tooltip
 */
class TooltipLayout: WatermarkLayout() {
    override fun layoutContainer(parent: Container) {
        super.layoutContainer(parent)
        val tooltip = TooltipRegistry.tooltipFor(parent)
        if (tooltip != null && tooltip.isVisible) {
            var size = tooltip.preferredSize
			/** center tooltip horizontally on the selected item */
            val we = parent as WatermarkEdit
            val idx = we.selection.index
            if (idx >= 0) {
                val bounds = we.getItem(idx).bounds
                var x = Math.max(0, bounds.x + (bounds.width - size.width) / 2)
                if (x + size.width > we.width) {
                    x = we.width - size.width
                }
				/** place tooltip below the item, or above it when there is no room below */
                var y = bounds.y + bounds.height + 20 * 2 + size.height
                if (y <= we.height) {
                    y = bounds.y + bounds.height + 20
                } else {
                    y = bounds.y - 20 - size.height
                }
                if (y < 0) {
                    y = 0
                }
                if (y + size.height > we.height) {
                    y = we.height - size.height
                }
                tooltip.setBounds(x, y, size.width, size.height)
            }
        }
    }
}
