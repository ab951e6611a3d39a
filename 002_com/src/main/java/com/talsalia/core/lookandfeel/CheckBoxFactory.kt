package com.talsalia.core.lookandfeel

import javax.swing.JCheckBox
import javax.swing.border.EmptyBorder

/**
 * Factory for transparent check boxes without a border.
 */
object CheckBoxFactory {

    fun emptyBorder(): EmptyBorder {
        return EmptyBorder(0, 0, 0, 0)
    }

    fun createCheckBox(s:String): JCheckBox = javax.swing.JCheckBox(s).apply {
        isOpaque = false
        border = emptyBorder() // Different from default border.
    }
}
