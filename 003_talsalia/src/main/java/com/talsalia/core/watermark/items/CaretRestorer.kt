/*
 * Focuses a text area and moves its caret to a saved position. Exceptions are ignored, such as the
 * one Swing throws for an out-of-range position.
 */
package com.talsalia.core.watermark.items

import javax.swing.JTextArea

internal class CaretRestorer(private val textField: JTextArea, private val caretPosition: Int) : () -> Unit {
  fun restoreCaret() {
    try {
      textField.grabFocus()
      textField.caretPosition = caretPosition
    } catch (e: Exception) {
      // ignore possible errors
    }
  }

  override fun invoke() {
    restoreCaret()
  }
}
