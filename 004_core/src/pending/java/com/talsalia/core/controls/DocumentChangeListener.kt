/*
 * Sends all three document events (insert, remove and attribute change) to
 * ChangeEvent2.onDocumentChanged for the owner, so callers get one notification whatever kind of
 * edit happened.
 */
package com.talsalia.core.controls

import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

class DocumentChangeListener internal constructor(
  private val owner: ChangeEvent2
) : DocumentListener {

  override fun insertUpdate(e: DocumentEvent) =
    ChangeEvent2.onDocumentChanged(owner)

  override fun removeUpdate(e: DocumentEvent) =
    ChangeEvent2.onDocumentChanged(owner)

  override fun changedUpdate(e: DocumentEvent) =
    ChangeEvent2.onDocumentChanged(owner)

}
