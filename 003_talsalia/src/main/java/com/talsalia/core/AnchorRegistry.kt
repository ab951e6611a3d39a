package com.talsalia.core

import java.awt.BorderLayout
import java.awt.FlowLayout
import java.awt.Font
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.JButton
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingUtilities

/** The in-window hint of an anchor: the frame darkened but for a circle around [spotlight], with a title and a text. */
class AnchorRegistry(frame: JFrame, @JvmField val spotlight: Anchor2, title: String, text: String) : FrameOverlay(frame) {
    private val button = JButton()

    init {
        val titleLabel = JLabel(title)
        titleLabel.font = titleLabel.font.deriveFont(Font.BOLD, titleLabel.font.size2D * 1.3f)
        content.add(titleLabel, BorderLayout.NORTH)
        button.action = object : AbstractAction(Messages.get(Labels.CLOSE)) {
            override fun actionPerformed(e: ActionEvent?) = setShown(false)
        }
        val row = JPanel(FlowLayout(FlowLayout.RIGHT, 5, 0))
        row.isOpaque = false
        row.add(button)
        setComponent(row)
        setText(text)
    }

    /** Shows or hides the hint. */
    fun setOverlayVisible(visible: Boolean) = setShown(visible)

    override fun createOverlayPanel(): AnimatedPanel = SpotlightOverlay(this, frame, 200)

    override fun getActionButton(): JButton = button

    override fun getCloseButton(): JButton = button

    companion object {
        /** The hint of [anchor], in the frame of its component, pointing where the anchor is now. */
        @JvmStatic
        fun entryFor(anchor: AnchorBase<*>): AnchorRegistry = AnchorRegistry(
            SwingUtilities.getWindowAncestor(anchor.component) as? JFrame ?: FrameOverlay.findFrame(),
            anchor.computeAnchor(), Messages.get(anchor.titleKey), Messages.get(anchor.textKey)
        )

        /** Shows [entry] in its frame. */
        @JvmStatic
        fun display(entry: AnchorRegistry) = entry.setOverlayVisible(true)
    }
}
