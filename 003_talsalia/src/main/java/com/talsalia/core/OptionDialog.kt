package com.talsalia.core

import java.awt.BorderLayout
import java.awt.FlowLayout
import java.awt.Font
import javax.swing.JButton
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * The in-window message dialog: a title, a text and a row of buttons. The index of the button clicked
 * reaches the callback when it is a [StatusRunnable]; the first button is the action (Enter), the last
 * the close button (Escape).
 */
class OptionDialog(frame: JFrame, vararg labels: String) : FrameOverlay(frame) {

    @JvmField
    val buttons: Array<JButton> = Array(labels.size) { JButton() }

    private val titleLabel = JLabel()

    var title: String
        get() = titleLabel.text
        set(value) {
            titleLabel.text = value
        }

    init {
        buttons.forEachIndexed { i, button -> button.action = TabSelectAction(this, labels[i]) }
        titleLabel.font = titleLabel.font.deriveFont(Font.BOLD, titleLabel.font.size2D * 1.3f)
        val row = JPanel(FlowLayout(FlowLayout.RIGHT, 5, 0))
        row.isOpaque = false
        buttons.forEach { row.add(it) }
        content.add(titleLabel, BorderLayout.NORTH)
        setComponent(row)
    }

    /** A dialog titled [title] saying [text], with a Close button. */
    constructor(frame: JFrame, title: Labels, text: Labels) : this(frame, Messages.get(Labels.CLOSE)) {
        this.title = Messages.get(title)
        setText(Messages.get(text))
    }

    override fun getActionButton(): JButton? = buttons.firstOrNull()

    override fun getCloseButton(): JButton? = buttons.lastOrNull()

    companion object {
        /** Shows a message titled [title] saying [text] in the program's window. */
        @JvmStatic
        fun show(title: String, text: String) {
            val dialog = OptionDialog(FrameOverlay.findFrame(), Messages.get(Labels.CLOSE))
            dialog.title = title
            dialog.setText(text)
            dialog.setShown(true)
        }

        /** Shows a message with texts [title] and [text] in [frame] (the program's window when null). */
        @JvmStatic
        fun show(frame: JFrame?, title: Labels, text: Labels) {
            OptionDialog(frame ?: FrameOverlay.findFrame(), title, text).setShown(true)
        }
    }
}
