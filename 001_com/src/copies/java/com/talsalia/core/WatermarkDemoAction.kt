/*
 * Swing action that, when fired, groups a text item with an image item holding the sample logo,
 * turns the group into a map and reports it under a label.
 */
package com.talsalia.core

import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.ImageWatermarkItem
import com.talsalia.core.watermark.items.SampleImages
import com.talsalia.core.watermark.items.TextWatermarkItem
import com.talsalia.reportMessage
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

internal class WatermarkDemoAction : AbstractAction() {
  override fun actionPerformed(e: ActionEvent) {
    reportMessage(
        label,
        GroupedWatermarkItem(
                TextWatermarkItem(), ImageWatermarkItem().also { it.applyImage(SampleImages.getSampleLogo()) })
            .toMap())
  }

  companion object {
    /**
     * Computed once when the companion initializes.
     */
    private val label = decodeString("", 12, intArrayOf(21, 126, 122, 57, 109, 18, 67))
  }
}

// Decodes a string literal stored in obfuscated form.
private fun decodeString(encoded: String, key: Int, table: IntArray): String {
  val chars = encoded.toCharArray()
  for (i in chars.indices) {
    chars[i] = (chars[i].code xor (key xor table[i % table.size])).toChar()
  }
  return String(chars).intern()
}
