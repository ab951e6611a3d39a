package com.talsalia.core.controls

import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.core.watermark.items.TileMode
import javax.swing.JComboBox

/** Picks how an item is tiled: not at all, in straight rows or in diagonal rows. */
class TileModeSelector(mode: TileMode) : JComboBox<String>(
    arrayOf(
        Messages.get(Labels.ITEM_HUD_TILE_NONE),
        Messages.get(Labels.ITEM_HUD_TILE_STRAIGHT),
        Messages.get(Labels.ITEM_HUD_TILE_DIAGONAL)
    )
) {
    init {
        selectedIndex = mode.ordinal
        isFocusable = false
    }

    val selectedMode: TileMode
        get() = TileMode.values()[selectedIndex]

    /** Calls [action] each time the user picks a mode. */
    fun addSelectionAction(action: () -> Unit) {
        addActionListener { action() }
    }
}
