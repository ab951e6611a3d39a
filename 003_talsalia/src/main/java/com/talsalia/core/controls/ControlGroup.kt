/*
 * Children sit 10 pixels apart, inside 10-pixel insets except 60 on the right.
 */
package com.talsalia.core.controls

import java.awt.FlowLayout
import javax.swing.BorderFactory
import javax.swing.JPanel

/** A row of buttons, right-aligned. */
class ControlGroup : JPanel(FlowLayout(FlowLayout.RIGHT, 10, 0)) {
    init {
        border = BorderFactory.createEmptyBorder(10, 10, 10, 60)
    }
}
