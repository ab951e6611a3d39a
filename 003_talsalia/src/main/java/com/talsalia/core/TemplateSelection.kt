package com.talsalia.core

import com.talsalia.core.controls.WatermarkThumbList
import com.talsalia.core.controls.WatermarkThumbList2
import com.talsalia.core.controls.wedit.ApplyTemplateAction
import com.talsalia.core.controls.thumblist.SelectionListener
import com.talsalia.core.controls.thumblist.ThumbLayout
import com.talsalia.core.watermark.WatermarkAction
import com.talsalia.core.watermark.SampleTemplates
import com.talsalia.core.watermark.SquareThumbnailRenderer
import com.talsalia.core.watermark.WatermarkDocument
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.event.ActionEvent
import java.awt.image.BufferedImage
import javax.swing.AbstractAction
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JComponent
import javax.swing.JPanel
import kotlin.jvm.internal.Ref

/**
 * The template gallery of the Edit step: the sample templates, drawn on the current frame, and the user's saved
 * watermarks, newest first, with a button that saves the current watermark among them. Picking one puts its items in
 * place of the watermark's ([SelectionSyncAction]); a sample above the current edition offers the upgrade instead.
 */
class TemplateSelection(private val context: ActionContext) : JPanel() {

    /** A pick of the gallery: a saved watermark, or none. */
    class Choice(private val template: Any?) {
        fun template(): Any? = template
    }

    private var selected = Choice(null)
    private var applied = Choice(null)

    /** The built-in samples. */
    val sampleList = WatermarkThumbList2()

    /** The frame the samples are drawn on. */
    private var previewImage: BufferedImage? = null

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
        val samples = JPanel(BorderLayout())
        samples.add(JLabel(Messages.get(Labels.EDIT_TEMPLATE_SAMPLES)), BorderLayout.NORTH)
        sampleList.setListLayout(ThumbLayout(sampleList, 1f, 7, COLUMNS))
        sampleList.preferredSize = Dimension(250, 170)
        samples.add(sampleList, BorderLayout.CENTER)
        add(samples)
        SampleTemplates.all.forEach { sampleList.addWatermark(it) }
        sampleList.addListListener(com.talsalia.core.controls.SelectionListener(this))
        context.editor?.addListener { _, _ -> updatePreview() }
        val saved = JPanel(BorderLayout())
        saved.add(JLabel(Messages.get(Labels.EDIT_TEMPLATE_SAVED_TEMPLATES)), BorderLayout.NORTH)
        savedList.setListLayout(ThumbLayout(savedList, .67f, 7, COLUMNS))
        savedList.preferredSize = Dimension(250, 130)
        saved.add(savedList, BorderLayout.CENTER)
        val buttons = JPanel(java.awt.GridLayout(1, 2))
        buttons.add(JButton(saveAction))
        buttons.add(JButton(ImportTemplateAction(context.edit, Messages.get(Labels.REPORT_CONTROLLER_EXPORT_TEMPLATE_DIALOG_TITLE))))
        saved.add(buttons, BorderLayout.SOUTH)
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

    /**
     * Saves the watermark as a template; when the free edition's limit is reached, says so instead (or, when the
     * account's subscription expired, offers to renew it).
     */
    fun saveTemplate(): Boolean {
        val host = context.host
        val limits = host.getLimits()
        val limit = limits.maxTemplateCount
        if (Licensing.isLimited() && host.count() >= limit && limits.subscriptionExpired) {
            AppActions.offerRenewal()
            return false
        }
        if (Licensing.isLimited() && host.count() >= limit) {
            showUpgrade(windowOf(this), Licensing.edition.level + 1,
                String.format(Messages.get(Labels.EDIT_TEMPLATE_TEMPLATE_LIMIT), limit))
            return false
        }
        WatermarkAction(host, context.watermark)()
        return true
    }

    /** Draws the samples on the frame the canvas shows, once it is there. */
    private fun updatePreview() {
        val edit = context.edit ?: return
        val size = edit.layout.imageBounds.size
        if (size.width <= 0 || size.height <= 0) return
        val image = edit.editor.renderImage(size, true) ?: return
        if (image !== previewImage) {
            previewImage = image
            sampleList.setPreviewImage(image)
        }
    }

    /** Puts the items of [template] (copies) in place of the watermark's and selects the first. */
    private fun apply(template: Any?) {
        val items: List<WatermarkItem> = when (template) {
            is WatermarkDocument -> template.watermark.currentItems().map { it.copy() }
            is SquareThumbnailRenderer -> {
                context.edit?.let { ApplyTemplateAction(Ref.ObjectRef<JComponent?>(), it).onWatermarkSelected(template) }
                return
            }
            else -> return
        }
        if (items.isEmpty()) return
        context.edit?.history?.record()
        context.watermark.setItems(items)
        context.editor?.selectedItem = items[0]
    }

    companion object {
        /** Thumbnails a row, so that a few show beside the property panel. */
        private const val COLUMNS = 2

        /** Whether no canvas shows the watermark yet, so that a pick has nothing to apply to. */
        @JvmStatic
        fun isDirectView(owner: TemplateSelection): Boolean = owner.context.edit == null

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
