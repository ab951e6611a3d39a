/*
 * On each action, builds a default text item and an image item holding the sample logo, groups the
 * two, and reports the group's properties as an event under the companion's reportTag. Fresh items
 * are created on every call, so nothing carries over between invocations.
 */
package com.talsalia.core

import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.ImageWatermarkItem
import com.talsalia.core.watermark.items.TextWatermarkItem
import com.talsalia.core.watermark.items.WatermarkImageUtils
import com.talsalia.core.watermark.items.WatermarkItem
import com.talsalia.reportEvent
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class SampleDemoAction internal constructor() : AbstractAction() {
  override fun actionPerformed(e: ActionEvent?) {
    val textItem = TextWatermarkItem()
    val imageItem = ImageWatermarkItem()
    imageItem.image = WatermarkImageUtils.getSampleLogo()
    val items = arrayOf<WatermarkItem>(textItem, imageItem)
    val grouped = GroupedWatermarkItem(*items)
    val item = grouped.toProperties()
    reportEvent(reportTag, item)
  }

  private companion object {
    private const val reportTag = ""
  }
}
