/*
 * Forwards every insertion, removal and attribute change to editor.notifyChanged and ignores the
 * event's details.
 */
package com.talsalia.core.controls

import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/** Notifies the [Messages] editor on every document change. */
class EditorDocumentListener(private val editor: Messages) : DocumentListener {
    override fun insertUpdate(e: DocumentEvent) {
        editor.notifyChanged()
    }

    override fun removeUpdate(e: DocumentEvent) {
        editor.notifyChanged()
    }

    override fun changedUpdate(e: DocumentEvent) {
        editor.notifyChanged()
    }
}
