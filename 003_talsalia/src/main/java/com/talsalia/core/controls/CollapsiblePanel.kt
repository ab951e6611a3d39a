package com.talsalia.core.controls

import com.talsalia.core.Labels
import com.talsalia.core.Messages
import java.awt.BorderLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Holds an editor that stays folded away until its [toggleButton] is clicked (the button then closes it
 * again); [title], when given, heads the editor.
 */
class CollapsiblePanel(content: JComponent, title: String?) : JPanel(BorderLayout()) {

    val toggleButton = JButton(ToggleVisibilityAction(this, Messages.get(Labels.CHANGE)))

    private var toggleListener: (() -> Unit)? = null

    init {
        isOpaque = false
        if (title != null) add(javax.swing.JLabel(title), BorderLayout.NORTH)
        add(content, BorderLayout.CENTER)
        isVisible = false
    }

    /** [listener] runs each time the editor is opened. */
    fun setToggleListener(listener: () -> Unit) {
        toggleListener = listener
    }

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        parent?.revalidate()
        if (visible) toggleListener?.invoke()
    }
}
