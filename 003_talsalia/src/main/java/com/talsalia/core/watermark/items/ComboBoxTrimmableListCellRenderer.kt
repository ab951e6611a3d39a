/*
 * List cell renderer that keeps the default label rendering but sets its preferred and minimum
 * widths to zero while keeping their heights.
 */
package com.talsalia.core.watermark.items

import java.awt.Component
import java.awt.Dimension
import javax.swing.DefaultListCellRenderer
import javax.swing.JLabel
import javax.swing.JList

class ComboBoxTrimmableListCellRenderer : DefaultListCellRenderer() {
    override fun getListCellRendererComponent(
        list: JList<*>?,
        value: Any?,
        index: Int,
        isSelected: Boolean,
        cellHasFocus: Boolean
    ): Component {
        val component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus) as JLabel
        // With zero preferred width, long entries no longer widen the combo box, and it can shrink
        // to whatever width its layout allows.
        component.preferredSize = Dimension(0, component.preferredSize.height)
        component.minimumSize = Dimension(0, component.minimumSize.height)
        return component
    }

    companion object {
        private const val serialVersionUID: Long = -3609043194725884786
    }
}
