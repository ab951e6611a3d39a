package com.talsalia.core

import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.ImageWatermarkItem
import com.talsalia.core.watermark.items.TextWatermarkItem
import com.talsalia.reportException
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

/** Adds a group (the sample logo with a text under it) to the watermark of [owner] and selects it. */
class PageAction(private val owner: ActionContext, label: String) : AbstractAction(label) {
    override fun actionPerformed(e: ActionEvent?) {
        try {
            val logo = ImageWatermarkItem()
            logo.scale = 0.25
            val text = TextWatermarkItem()
            text.y = logo.getScaledSize().height * 1.1
            owner.addItem(GroupedWatermarkItem(logo, text))
        } catch (t: Throwable) {
            reportException(t)
        }
    }
}
