/*
 * Builds a group of a default text watermark and an image watermark holding the sample logo, and
 * passes the group's map form to reportEvent when the action fires.
 */
package com.talsalia.core

import com.talsalia.reportEvent
import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.ImageWatermarkHelper
import com.talsalia.core.watermark.items.ImageWatermarkItem
import com.talsalia.core.watermark.items.TextWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem

import java.awt.event.ActionEvent

import javax.swing.AbstractAction

/** Reports a group made of a sample text watermark and a sample image watermark. */
class DiagnosticsAction internal constructor() : AbstractAction() {
    override fun actionPerformed(e: ActionEvent) {
        val report = ""
        // The logo is set inside also, so the image item already holds it when it goes into the
        // array.
        val group: GroupedWatermarkItem = GroupedWatermarkItem(
            arrayOf<WatermarkItem>(
                TextWatermarkItem(),
                ImageWatermarkItem().also { it.setImage(ImageWatermarkHelper.getSampleLogo()) })
        )
        // toMap turns the group into a map before it is reported.
        reportEvent(report, group.toMap())
    }

}
