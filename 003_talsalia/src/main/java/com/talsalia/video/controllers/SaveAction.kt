/*
 * A Swing action that saves the controller's current editor using its helper. It does nothing when
 * no editor is set and reports any thrown error through reportException.
 */
package com.talsalia.video.controllers

import com.talsalia.reportException

import java.awt.event.ActionEvent

import javax.swing.AbstractAction

class SaveAction internal constructor(
    private val controller: VideoEditController,
    label: String
) : AbstractAction(label) {

    override fun actionPerformed(e: ActionEvent) {
        try {
            val editor = controller.editor ?: return
            editor.save(controller.helper, true)
        } catch (t : Throwable) {
            reportException(t)
        }
    }
}
