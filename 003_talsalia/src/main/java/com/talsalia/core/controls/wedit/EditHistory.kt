package com.talsalia.core.controls.wedit

import com.talsalia.core.watermark.items.WatermarkItem

/** The item lists before each change made on [edit]'s canvas, to undo the changes one by one. */
class EditHistory(private val edit: WatermarkEdit) {
    private val snapshots = ArrayDeque<List<WatermarkItem>>()

    /** Keeps the items as they are now, before a change. */
    fun record() {
        snapshots.addLast(edit.flags.currentItems().map { it.copy() })
        if (snapshots.size > LIMIT) snapshots.removeFirst()
    }

    /** Brings back the items as they were before the last recorded change. */
    fun undo() {
        val items = snapshots.removeLastOrNull() ?: return
        edit.editor.selectedItem = null
        edit.flags.setItems(items)
    }

    companion object {
        private const val LIMIT = 50
    }
}
