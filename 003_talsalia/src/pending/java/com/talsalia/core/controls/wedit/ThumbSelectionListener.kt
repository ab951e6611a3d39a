/*
 * Maps a thumbnail selection to the editor. It selects that thumb using the editor's flags, clears
 * the host's selected item and refreshes the panel. A cleared selection does nothing.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.controls.thumblist.SelectionListener

class ThumbSelectionListener internal constructor(private val panel: EditorPanel) : SelectionListener {
    fun selectIndex(index: Int) {
        panel.thumbList.select(index, panel.editor.flags)
        // Clear the selection
        panel.editor.host.setSelectedItem(null)
        panel.refresh()
        panel.editor.selectedItem
    }

    override fun onCleared() = Unit

    override fun onSelect(index: Any?) {
        // Throws if the index is null or not a Number.
        selectIndex((index as Number).toInt())
    }
}
