package com.talsalia.core.controls

import javax.swing.JButton

internal class ArrowButton : JButton() {

    var selectedIndex: Int = 0
    var direction: Int = 1

    init {
        ui = InstanceHolder.INSTANCE
    }

    // Sets the selected state directly on the button model.
    fun setModelSelected(selected: Boolean) {
        model.isSelected = selected
    }

    companion object
}
