/*
 * Copies every edit of a text area into a text watermark item and reports when the item's
 * multi-line state no longer matches the toggle buttons' visibility. Each document event runs the
 * same update, which also resizes the scroll pane to the text area.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.AppConfig
import com.talsalia.core.controls.ToggleButtons

import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.SwingUtilities
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

class TextAreaDocumentListener(
    private val textArea: JTextArea,
    private val textItem: TextWatermarkItem,
    private val toggleButtons: ToggleButtons,
    private val onChange: () -> Unit,
    private val scrollPane: JScrollPane
) : DocumentListener {

    override fun insertUpdate(e: DocumentEvent) {
        updateItemText()
    }

    override fun removeUpdate(e: DocumentEvent) {
        updateItemText()
    }

    override fun changedUpdate(e: DocumentEvent) {
        updateItemText()
    }

    private fun updateItemText() {
        val text = textArea.text
        textItem.setText(text)
        val needsToggle = textItem.isMultiLine()
        // No call is made while visibility already matches the multi-line state.
        if (toggleButtons.isVisible != needsToggle) {
            // Notify now when enabled, otherwise later on the event dispatch thread
            if (AppConfig.isEnabled()) {
                onChange()
            } else {
                val runnable = onChange
                SwingUtilities.invokeLater { runnable() }
            }
        }

        // Runs on every edit, whether or not onChange was triggered.
        scrollPane.preferredSize = textArea.preferredSize
    }
}
