package com.talsalia.core.controls

import javax.swing.JButton

internal class SelectableButton : JButton() {

    var selectedIndex: Int = 0
    var mode: Int = 1

    init {
        ui = SharedInstances.getInstance()
    }

    // Sets the selected state directly on the button model.
    fun setModelSelected(selected: Boolean) {
        model.isSelected = selected
    }

    companion object
}
