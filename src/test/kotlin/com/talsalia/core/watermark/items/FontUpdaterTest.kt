package com.talsalia.core.watermark.items

import com.talsalia.core.controls.fontthumblist.sharedThumbList
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import javax.swing.SwingUtilities

/** Opening a text item's font list gives the list the item's current text; closing it changes nothing. */
class FontUpdaterTest {

    @Test
    fun theFontListTakesTheTextWhenItOpens() {
        val item = TextWatermarkItem()
        item.setText("Hello")
        SwingUtilities.invokeAndWait { FontUpdater(sharedThumbList, item)(true) }
        assertEquals("Hello", sharedThumbList.getSampleText())

        item.setText("Changed")
        SwingUtilities.invokeAndWait { FontUpdater(sharedThumbList, item)(false) }
        assertEquals("Hello", sharedThumbList.getSampleText())
    }
}
