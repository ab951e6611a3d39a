/*
 * Handles files dropped onto the edit, using only the first path. An image file that loads is
 * sized to the canvas, added as a watermark item and selected. A name ending in the accepted
 * suffix, ignoring case, becomes the edit's source, the selection is cleared and the edit
 * refreshes. setActive switches the edit's drop target on or off.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.Labels
import com.talsalia.core.OptionDialog
import com.talsalia.core.controls.WatermarkEditListener
import com.talsalia.core.imaging.ImageFiles
import com.talsalia.core.watermark.items.ImageWatermarkItem
import java.nio.file.Paths

class FileDropListener internal constructor(private val edit: WatermarkEdit, private val callback: WatermarkEditor)
    : WatermarkEditListener {

    override fun setActive(active: Boolean) {
        edit.dropTarget.isActive = active
    }

    override fun onFilesDropped(files: List<String>) {
        val u = WatermarkEdit.flagEnabled()

        // An empty drop is ignored, and any files after the first are never looked at.
        if (files.isEmpty()) return
        val filename = files[0]

        if (ImageFiles.isImage(Paths.get(filename))) {
            // While the edit is busy, a dropped image is dropped silently with no message.
            if (WatermarkEdit.isBusy(edit)) return

            val logoItem = ImageWatermarkItem()
            // If loading fails, an error dialog is shown and no item is added.
            if (!logoItem.load(filename)) {
                OptionDialog.show(null, Labels.ERROR, Labels.ERROR_LOADING_LOGO)
                return
            }

            val pageSize = callback.canvasSize
            // The logo is given the canvas width and height.
            logoItem.setSize(pageSize.width, pageSize.height)

            // saveItems is called before the logo is added, so it runs on the item set without it.
            callback.saveItems()
            edit.flags.addItems(logoItem)
            callback.selectedItem = logoItem
            if (u) return
        }
        if (filename.endsWith(suffix, ignoreCase = true)) {
            edit.flags.setSource(Paths.get(filename), null)
            // The selection is cleared because the items belong to the previous source.
            callback.selectedItem = null
            edit.refresh()
        }
    }

    companion object {
        // Accepted file suffix, stored encoded
        private val suffix: String = "".toCharArray().let { chars ->
            for (i in chars.indices) {
                val mask = when (i % 7) {
                    0 -> 22
                    1 -> 42
                    2 -> 35
                    3 -> 110
                    4 -> 104
                    5 -> 5
                    else -> 78
                }
                chars[i] = (chars[i].code xor (4 xor mask)).toChar()
            }
            String(chars).intern()
        }
    }
}
