package com.talsalia.core

import com.talsalia.core.watermark.items.TextWatermarkItem
import com.talsalia.reportException
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

/** Adds a text item to the watermark of [context] and selects it, to be typed in the property panel. */
class AddTextItemAction(private val context: ActionContext, label: String) : AbstractAction(label) {
    override fun actionPerformed(e: ActionEvent?) {
        try {
            context.addItem(TextWatermarkItem())
        } catch (t: Throwable) {
            reportException(t)
        }
    }
}
