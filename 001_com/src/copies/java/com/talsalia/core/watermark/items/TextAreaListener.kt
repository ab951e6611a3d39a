/*
 * Keeps a text watermark item in step with a text area: every insert, remove or attribute change
 * copies the whole text into the item. When the item's multiline state no longer matches the
 * toggle buttons' visibility, the supplied callback runs. It runs at once in synchronous builds,
 * or later on the event dispatch thread otherwise. The scroll pane's preferred size is then
 * matched to the text area.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.BuildFlags
import com.talsalia.core.controls.ToggleButtons

import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.SwingUtilities
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * Listens for changes in the text area and updates the watermark item's text.
 */
internal class TextAreaListener : DocumentListener {
    private val watermarkItem: TextWatermarkItem

    private val textArea: JTextArea

    private val scrollPane: JScrollPane

    private val toggleButtons: ToggleButtons

    private val callback: () -> Unit

    constructor(
        textArea: JTextArea,
        watermarkItem: TextWatermarkItem,
        toggleButtons: ToggleButtons,
        callback: () -> Unit,
        scrollPane: JScrollPane,
    ) {
        this.textArea = textArea
        this.watermarkItem = watermarkItem
        this.scrollPane = scrollPane
        this.toggleButtons = toggleButtons
        this.callback = callback
    }

    override fun insertUpdate(e: DocumentEvent) = syncTextToItem()

    override fun removeUpdate(e: DocumentEvent) = syncTextToItem()

    override fun changedUpdate(e: DocumentEvent) = syncTextToItem()

    private fun syncTextToItem() {
        val text = textArea.text
        watermarkItem.setText(text)

        // A mismatch means the toggle buttons need showing or hiding. When they already match,
        // only the size is updated.
        if (watermarkItem.hasMultipleLines() != toggleButtons.isVisible) {
            // Run the callback right away or defer it to the event dispatch thread
            if (BuildFlags.isSynchronous()) {
                callback()
                scrollPane.preferredSize = textArea.preferredSize
                return
            }
            SwingUtilities.invokeLater(callback)
        }
        scrollPane.preferredSize = textArea.preferredSize
    }
}
