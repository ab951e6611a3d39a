package com.talsalia.core.controls

import com.talsalia.core.Labels
import com.talsalia.core.Messages
import java.awt.Cursor
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JLabel

/**
 * A link that copies a setting of [source] to the other [items] of the watermark; it shows only while
 * some of them differ.
 */
class PropertyNavigator<T, V>(
    private val items: List<T>,
    private val source: T,
    private val getter: (T) -> V,
    private val setter: (T, V) -> Unit
) : JLabel(Messages.get(Labels.ITEM_HUD_APPLY_TO_ALL)) {

    init {
        cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) {
                applyToAll()
            }
        })
        refresh()
    }

    /** Gives every item the value of the source. */
    fun applyToAll() {
        val value = getter(source)
        for (item in items) {
            if (item !== source) setter(item, value)
        }
        refresh()
    }

    /** Shows the link when an item's value differs from the source's. */
    fun refresh() {
        val value = getter(source)
        isVisible = items.any { it !== source && getter(it) != value }
    }
}
