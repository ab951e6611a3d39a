package com.talsalia.core

import com.talsalia.core.controls.wedit.EditContainers
import com.talsalia.core.controls.wedit.EditorPanel
import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.controls.wedit.WatermarkEditor
import com.talsalia.core.watermark.Flags
import com.talsalia.core.watermark.WatermarkHost
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.BorderLayout
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JScrollPane

/**
 * The step that edits the watermark of [watermark] on a canvas ([createEdit]), with the selected item's
 * property panel beside it; its Next action ([createNextAction]) saves the edits and goes on.
 */
abstract class ActionContext(val watermark: Flags, val host: WatermarkHost) : BaseView() {

    /** The canvas, once the step has been shown. */
    var edit: WatermarkEdit? = null
        private set

    /** The editor model of the canvas, once the step has been shown. */
    val editor: WatermarkEditor?
        get() = edit?.editor

    abstract fun createEdit(host: WatermarkHost): WatermarkEdit

    protected abstract fun createNextAction(): Action

    /** Hears of changes in the editor model ([property] names what changed). */
    open fun onEditorChange(editor: WatermarkEditor, property: String) {
        getDefaultAction().isEnabled = watermark.canProceed()
    }

    override fun getTitle(): String = Messages.get(Labels.EDIT_TEMPLATE_CONTROLLER_TITLE)

    override fun getDescription(): String = Messages.get(Labels.EDIT_TEMPLATE_CONTROLLER_DESCRIPTION)

    override fun createDefaultAction(): Action = createNextAction()

    /** Add text, Add group, Preview. */
    override fun createActions(): Array<Action> =
        arrayOf(AddTextItemFactory(this)(), AddGroupItemProvider(this)(), ApplyWatermarkAction(watermark, null))

    /** Adds [item] to the watermark, in the middle of the image, and selects it. */
    fun addItem(item: WatermarkItem) {
        edit?.history?.record()
        editor?.saveItems()
        watermark.addItems(item)
        editor?.let { editor ->
            if (!editor.isImageEmpty) item.storeLayout(editor.canvasSize)
            editor.selectedItem = item
        }
    }

    override fun createUI(): JComponent {
        val canvas = createEdit(host)
        edit = canvas
        val panel = EditorPanel(canvas, host)
        val sidebar = JPanel(BorderLayout())
        sidebar.add(JScrollPane(panel), BorderLayout.CENTER)
        sidebar.add(TemplateSelection(this), BorderLayout.SOUTH)
        canvas.add(sidebar)
        EditContainers.sidebarWidth = EditContainers.SIDEBAR_WIDTH
        return canvas
    }
}
