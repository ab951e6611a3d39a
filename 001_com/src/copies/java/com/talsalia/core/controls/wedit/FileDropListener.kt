/*
 * Handles files dropped onto a watermark editor, using only the first dropped path. An image
 * becomes a new image watermark item, which is fitted to the canvas, added and selected. A file
 * with the matching extension is instead opened into the editor's watermark. setEnabled switches
 * the editor's drop target on or off.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.DialogUtils
import com.talsalia.core.EditTemplateKeys
import com.talsalia.core.controls.EditListener
import com.talsalia.core.imaging.ImageFiles
import com.talsalia.core.watermark.items.ImageWatermarkItem

import java.nio.file.Paths

class FileDropListener internal constructor(private val editor: WatermarkEdit, private val view: WatermarkEditModel) : EditListener {
    override fun setEnabled(enabled: Boolean) {
        editor.dropTarget().setActive(enabled)
    }

    override fun onFilesDropped(files: List<String>) {
        // An empty drop does nothing, which keeps files[0] in range.
        if (files.isEmpty()) return
        val first = files[0] as String
        if (ImageFiles.isImage(Paths.get(first))) {
            // The editor can refuse a new item here, before any image is loaded.
            if (WatermarkEdit.blocksNewItem(editor)) return
            val newItem = ImageWatermarkItem()
            val result = newItem.loadImage(first)
            // If loading fails, an error message is shown and nothing is added.
            if (!result) {
                DialogUtils.showMessage(EditTemplateKeys.ERROR, EditTemplateKeys.ERROR_LOADING_LOGO)
                return
            }
            val canvas = view.getCanvas()
            // The item is fitted to the canvas size before it is added, so it appears already
            // sized.
            newItem.adjustTo(canvas.width(), canvas.height())
            editor.watermark().addItems(newItem)
            view.setSelectedItem(newItem)
            return
        }
        // The comparison ignores case, and a path that is neither an image nor a match is ignored.
        if (first.endsWith(extension, true)) {
            editor.watermark().open(Paths.get(first), null)
            view.setSelectedItem(null)
            editor.refresh()
        }
    }

    companion object {
        private val extension = decodeString("", 48, intArrayOf(52, 120, 15, 121, 72, 44, 81))

    }
}

// Reverses the per-character XOR encoding of a stored string.
private fun decodeString(text: String, seed: Int, keys: IntArray): String {
    val chars = text.toCharArray()
    // As in the other files, the key index repeats every seven characters.
    for (i in chars.indices) chars[i] = (chars[i].code xor (seed xor keys[i % 7])).toChar()
    return String(chars).intern()
}
