package com.talsalia.core

import com.talsalia.core.controls.WatermarkThumbList
import com.talsalia.core.controls.thumblist.SelectionListener
import com.talsalia.core.watermark.WatermarkAction
import com.talsalia.core.watermark.WatermarkDocument
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * The template gallery of the Edit step: the user's saved watermarks, newest first, with a button that saves the
 * current watermark among them. Picking one puts its items in place of the watermark's ([SelectionSyncAction]).
 */
class TemplateSelection(private val context: ActionContext) : JPanel() {

    /** A pick of the gallery: a saved watermark, or none. */
    class Choice(private val template: Any?) {
        fun template(): Any? = template
    }

    private var selected = Choice(null)
    private var applied = Choice(null)
    private var directView = false

    /** The saved watermarks; the cross on one deletes it. */
    val savedList = WatermarkThumbList(context.host)

    /** Saves the current watermark as a template, unless the library is full. */
    val saveAction = object : AbstractAction(Messages.get(Labels.EDIT_TEMPLATE_SAVE_TEMPLATE)) {
        override fun actionPerformed(e: ActionEvent?) {
            saveTemplate()
        }
    }

    private val sync = SelectionSyncAction(this)

    init {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        val saved = JPanel(BorderLayout())
        saved.add(JLabel(Messages.get(Labels.EDIT_TEMPLATE_SAVED_TEMPLATES)), BorderLayout.NORTH)
        savedList.preferredSize = Dimension(250, 170)
        saved.add(savedList, BorderLayout.CENTER)
        saved.add(JButton(saveAction), BorderLayout.SOUTH)
        add(saved)
        savedList.addListListener(object : SelectionListener<Int> {
            override fun onSelected(item: Int) {
                if (item < context.host.count()) pick(context.host.itemAt(item))
            }

            override fun onChanged() {}
        })
    }

    /** The current pick. */
    fun selection(): Choice = selected

    /** Picks [template] and applies it. */
    fun pick(template: Any?) {
        selected = Choice(template)
        sync()
    }

    /** Saves the watermark as a template; when the free edition's limit is reached, says so instead. */
    fun saveTemplate(): Boolean {
        val host = context.host
        val limit = host.getLimits().maxTemplateCount
        if (Licensing.isLimited() && host.count() >= limit) {
            showUpgrade(windowOf(this), Licensing.edition.level + 1,
                String.format(Messages.get(Labels.EDIT_TEMPLATE_TEMPLATE_LIMIT), limit))
            return false
        }
        WatermarkAction(host, context.watermark)()
        return true
    }

    /** Puts the items of [template] (copies) in place of the watermark's and selects the first. */
    private fun apply(template: Any?) {
        val items: List<WatermarkItem> = when (template) {
            is WatermarkDocument -> template.watermark.currentItems().map { it.copy() }
            else -> return
        }
        if (items.isEmpty()) return
        context.edit?.history?.record()
        context.watermark.setItems(items)
        context.editor?.selectedItem = items[0]
    }

    companion object {
        /** Whether the gallery only shows a change of its own, which applies nothing. */
        @JvmStatic
        fun isDirectView(owner: TemplateSelection): Boolean = owner.directView

        /** The pick that was applied last. */
        @JvmStatic
        fun appliedSelection(owner: TemplateSelection): Choice = owner.applied

        @JvmStatic
        fun setAppliedTemplate(owner: TemplateSelection, template: Any?) {
            owner.applied = Choice(template)
        }

        /** Applies the pick that [setAppliedTemplate] set. */
        @JvmStatic
        fun applySelection(owner: TemplateSelection) {
            owner.apply(owner.applied.template())
        }
    }
}
