package com.talsalia.core.controls

import java.awt.FlowLayout
import javax.swing.Icon
import javax.swing.JPanel

/**
 * A row of buttons of which one is selected, drawn as one rounded group ([ArrowButton] segments); a click selects
 * the button and tells the listeners its index.
 */
class ToggleButtons(icons: List<Icon>) : JPanel(FlowLayout(FlowLayout.LEFT, 0, 0)) {

    private val buttons = icons.mapIndexed { index, icon ->
        ArrowButton().also {
            it.icon = icon
            // The segment's place in the row: only the outer ends are rounded.
            it.direction = when (index) {
                0 -> FIRST
                icons.size - 1 -> LAST
                else -> MIDDLE
            }
        }
    }
    private var listeners: List<(Int) -> Unit> = emptyList()

    init {
        isOpaque = false
        buttons.forEachIndexed { index, button ->
            button.isFocusable = false
            button.addActionListener {
                select(index)
                listeners.forEach { it(index) }
            }
            add(button)
        }
    }

    /** Selects button [index] without telling the listeners; an index outside the row changes nothing. */
    fun select(index: Int) {
        if (index !in buttons.indices) return
        buttons.forEachIndexed { i, button -> button.setModelSelected(i == index) }
    }

    fun addSelectionListener(listener: (Int) -> Unit) {
        listeners = listeners + listener
    }

    private companion object {
        const val FIRST = 0
        const val MIDDLE = 1
        const val LAST = 2
    }
}
