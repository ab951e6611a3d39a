package com.talsalia.core

import licensing.LicenseServer
import java.awt.Component
import java.awt.Window
import javax.swing.JFrame
import javax.swing.SwingUtilities

/** The window that holds [component], or null. */
fun windowOf(component: Component): Window? = SwingUtilities.getWindowAncestor(component)

/**
 * Tells that something needs edition [edition] ([text] says what) and offers to buy it in the store; the
 * edition changes only once the store reports it paid.
 */
fun showUpgrade(window: Window?, edition: Int, text: String) {
    val frame = window as? JFrame ?: FrameOverlay.findFrame()
    val dialog = OptionDialog(frame, Messages.get(Labels.UPGRADE), Messages.get(Labels.CLOSE))
    dialog.title = Messages.get(Labels.UPGRADE_DIALOG_TITLE)
    dialog.setText(text)
    dialog.callback = object : StatusRunnable {
        private var status = -1

        override fun setStatus(status: Int) {
            this.status = status
        }

        override fun run() {
            if (status == 0 && !LicenseServer.purchase(edition)) {
                OptionDialog.show(Messages.get(Labels.UPGRADE_DIALOG_TITLE), Messages.get(Labels.UPGRADE_NOT_COMPLETED))
            }
        }
    }
    dialog.setShown(true)
}
