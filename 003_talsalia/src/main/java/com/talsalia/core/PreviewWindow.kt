package com.talsalia.core

import java.awt.BorderLayout
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.WindowConstants

/** A window over the program's frame that shows [content]; [onVisibilityChanged] hears it shown and hidden. */
class PreviewWindow(private val content: JComponent) : JDialog(FrameOverlay.findFrame()) {
    var onVisibilityChanged: Runnable? = null

    init {
        title = Messages.get(Labels.EDIT_TEMPLATE_CONTROLLER_PREVIEW)
        defaultCloseOperation = WindowConstants.HIDE_ON_CLOSE
        contentPane.add(content, BorderLayout.CENTER)
        addComponentListener(object : ComponentAdapter() {
            override fun componentShown(e: ComponentEvent) {
                onVisibilityChanged?.run()
            }

            override fun componentHidden(e: ComponentEvent) {
                onVisibilityChanged?.run()
            }
        })
    }

    /** Shows the window, sized to its content when [fit], in the middle of the frame when [centered]. */
    fun open(fit: Boolean, centered: Boolean) {
        if (fit) pack()
        if (centered) setLocationRelativeTo(owner)
        isVisible = true
    }
}
