/*
 * Copies the item's current text into the font list as its sample text. This happens only when
 * called with true; false does nothing.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.fontthumblist.FontThumbList

internal class FontUpdater(private val fontEdit: FontThumbList, private val item: TextWatermarkItem) : (Boolean) -> Unit {
  fun updateFont(visible: Boolean) {
    if (visible) {
      fontEdit.setSampleText(item.getText())
    }
  }

  override fun invoke(visible: Boolean) {
    updateFont(visible)
  }
}
