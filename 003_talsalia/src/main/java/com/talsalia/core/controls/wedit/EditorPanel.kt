package com.talsalia.core.controls.wedit

import com.talsalia.core.watermark.WatermarkHost
import com.talsalia.core.watermark.items.WatermarkItem
import net.miginfocom.swing.MigLayout
import javax.swing.JPanel

/**
 * The property panel beside the edit canvas: the settings of the selected item, as the item's
 * [WatermarkItem.initHudControls] lays them out.
 */
class EditorPanel(private val edit: WatermarkEdit, val host: WatermarkHost) : JPanel(MigLayout("wrap 2, fillx, hidemode 2", "[right][grow,fill]")) {

    init {
        edit.editor.addListener { editor, _ ->
            val selected = editor.selectedItem
            if (selected !== shownItem) {
                if (selected == null) clear() else addItem(selected)
            }
        }
    }

    private var shownItem: WatermarkItem? = null

    /** Shows the settings of [item]. */
    fun addItem(item: WatermarkItem) {
        removeAll()
        shownItem = item
        item.initHudControls(this, edit)
        revalidate()
        repaint()
    }

    private fun clear() {
        removeAll()
        shownItem = null
        revalidate()
        repaint()
    }
}
