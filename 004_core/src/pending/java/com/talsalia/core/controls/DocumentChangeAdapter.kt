/*
 * Bridges a Swing DocumentListener to a ChangeListener: any insert, remove or attribute change in
 * the document becomes one stateChanged call whose ChangeEvent has the TextFieldModel as its
 * source, and the DocumentEvent details are dropped.
 */
package com.talsalia.core.controls

import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

class DocumentChangeAdapter internal constructor(val listener: ChangeListener, val source: TextFieldModel) : DocumentListener {
    override fun insertUpdate(event: DocumentEvent) {
        listener.stateChanged(ChangeEvent(source))
    }

    override fun removeUpdate(event: DocumentEvent) {
        listener.stateChanged(ChangeEvent(source))
    }

    override fun changedUpdate(event: DocumentEvent) {
        listener.stateChanged(ChangeEvent(source))
    }
}
