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
    private var callback: (() -> Unit)? = null

    init {
        selectedIndex = mode.ordinal
        isFocusable = false
        model.addListDataListener(ListChangeListener(this))
    }

    val selectedMode: TileMode
        get() = TileMode.values()[selectedIndex]

    /** Calls [action] each time the user picks a mode (one action: a later one takes its place). */
    fun addSelectionAction(action: () -> Unit) {
        callback = action
    }

    /** What runs when another mode is picked, if anything. */
    fun changeCallback(): (() -> Unit)? = callback
}
