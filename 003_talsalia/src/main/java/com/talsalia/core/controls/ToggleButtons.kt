package com.talsalia.core.controls

import java.awt.FlowLayout
import javax.swing.ButtonGroup
import javax.swing.Icon
import javax.swing.JPanel
import javax.swing.JToggleButton

/** A row of toggle buttons of which one is selected; a click tells the listeners the button's index. */
class ToggleButtons(icons: List<Icon>) : JPanel(FlowLayout(FlowLayout.LEFT, 0, 0)) {

    private val buttons = icons.map { JToggleButton(it) }
    private var listeners: List<(Int) -> Unit> = emptyList()

    init {
        isOpaque = false
        val group = ButtonGroup()
        buttons.forEachIndexed { index, button ->
            group.add(button)
            button.isFocusable = false
            button.addActionListener { listeners.forEach { it(index) } }
            add(button)
        }
    }

    /** Selects button [index] without telling the listeners. */
    fun select(index: Int) {
        buttons.getOrNull(index)?.isSelected = true
    }

    fun addSelectionListener(listener: (Int) -> Unit) {
        listeners = listeners + listener
    }
}
