package com.talsalia.core.controls.wedit

import com.talsalia.core.Capabilities
import com.talsalia.core.controls.WatermarkEditListener
import com.talsalia.core.watermark.Flags
import com.talsalia.core.watermark.items.WatermarkItem
import com.talsalia.reportException
import org.jdesktop.core.animation.timing.Animator
import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Point
import java.awt.Rectangle
import java.awt.datatransfer.DataFlavor
import java.awt.dnd.DnDConstants
import java.awt.dnd.DropTarget
import java.awt.dnd.DropTargetAdapter
import java.awt.dnd.DropTargetDropEvent
import java.awt.event.ActionEvent
import java.awt.event.KeyEvent
import java.io.File
import java.util.concurrent.TimeUnit
import javax.swing.AbstractAction
import javax.swing.JComponent
import javax.swing.KeyStroke

/**
 * The edit canvas: the current image (a frame of the video) scaled to fit, with the watermark's items
 * over it. Items are selected by clicking, moved by dragging (snapping to guides), nudged with the arrow
 * keys and deleted with Delete; files dropped on it go to the [WatermarkEditListener]s.
 */
open class WatermarkEdit(val flags: Flags, val editor: WatermarkEditor = WatermarkEditor(flags)) : JComponent() {

    private val editors = LinkedHashMap<WatermarkItem, WatermarkItemEditor>()
    private var snapGuides: List<Paintable>? = null
    private var fadingGuides: List<Paintable>? = null
    private val guideFade = DragAnimationState(this)
    private val dropListeners: List<WatermarkEditListener> = listOf(FileDropListener(this, editor))
    private val changeEvents = ChangeEvents()

    /** The undo history of the item changes made on the canvas. */
    val history = EditHistory(this)

    /** Whether dragged items snap to guides (off while Ctrl is held and while nudging). */
    var isOverlayEnabled = true
        private set

    init {
        isFocusable = true
        isOpaque = true
        background = Color.DARK_GRAY
        layout = WatermarkEditLayout()
        MouseHandler(this)
        addKeyListener(ArrowKeyNudger(this))
        // laid out again on each change, so that a new frame is fitted in its own proportions (then refreshed)
        editor.addListener { _, _ -> doLayout() }
        dropTarget = DropTarget(this, DnDConstants.ACTION_COPY, FileDrop())
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, java.awt.Toolkit.getDefaultToolkit().menuShortcutKeyMaskEx), UNDO)
        actionMap.put(UNDO, object : AbstractAction() {
            override fun actionPerformed(e: ActionEvent) {
                history.undo()
            }
        })
    }

    override fun getLayout(): WatermarkEditLayout = super.getLayout() as WatermarkEditLayout

    fun setOverlayEnabled(enabled: Boolean) {
        isOverlayEnabled = enabled
    }

    /** The handles of the items, top-most last. */
    val itemEditors: List<WatermarkItemEditor?>
        get() = editor.items.map { editorFor(it) }

    /** The handle of [item] (a child of a group gets its own). */
    fun editorFor(item: WatermarkItem): WatermarkItemEditor =
        editors.getOrPut(item) { WatermarkItemEditor(this, item) }

    /** The top-most handle under [point] (screen pixels), children of the selected group first. */
    fun hitTest(point: Point): EditBase? {
        val selected = editor.selectedItem
        if (selected is com.talsalia.core.watermark.items.GroupedWatermarkItem) {
            for (child in selected.getItems().asReversed()) {
                val handle = editorFor(child)
                if (handle.hitTest(point, true)) return handle
            }
        }
        for (item in editor.items.asReversed()) {
            val handle = editorFor(item)
            if (handle.hitTest(point, true)) return handle
        }
        return null
    }

    /** Drops the handles of items that are gone and repaints. */
    fun refresh() {
        val current = HashSet<WatermarkItem>()
        for (item in editor.items) {
            current.add(item)
            if (item is com.talsalia.core.watermark.items.GroupedWatermarkItem) current.addAll(item.getItems())
        }
        editors.keys.retainAll(current)
        changeEvents.fire()
        repaint()
    }

    /** Shows [guides] (the lines the dragged item snapped to), or none. */
    fun setSnapGuides(guides: List<Paintable>?) {
        snapGuides = guides
        repaint()
    }

    /** Fades out the guides left by the drag of [item] (hides them at once where nothing is animated). */
    fun fadeOutSnapGuides(item: WatermarkItem) {
        val guides = snapGuides
        if (guides == null || !Capabilities.isAnimationSupported) return setSnapGuides(null)
        guideFade.animator?.cancel()
        fadingGuides = guides
        guideFade.progress = 1.0
        guideFade.dirtyRect = Rectangle(layout.imageBounds).apply { grow(GUIDE_MARGIN, GUIDE_MARGIN) }
        guideFade.watermarkItem = item
        guideFade.animator = Animator.Builder().setDuration(GUIDE_FADE_MS, TimeUnit.MILLISECONDS)
            .addTarget(RepaintTimingTarget(guideFade)).build()
        setSnapGuides(null)
        guideFade.animator!!.start()
    }

    /** Removes the selected item from the watermark. */
    fun deleteSelected() {
        val item = editor.selectedItem?.let { editor.originalOf(it) } ?: return
        history.record()
        editor.saveItems()
        editor.selectedItem = null
        flags.removeItem(item)
    }

    /** Selects the whole watermark: its single item or group, or the top-most item. */
    fun selectAll() {
        editor.selectedItem = editor.items.lastOrNull()
    }

    fun getChangeEvents(): ChangeEvents = changeEvents

    override fun paintComponent(g: Graphics) {
        val g2 = g as Graphics2D
        g2.color = background
        g2.fillRect(0, 0, width, height)
        val bounds = layout.imageBounds
        val image = editor.renderImage(bounds.size, true)
        if (image != null) {
            g2.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, null)
        }
        for (item in editor.items) {
            editorFor(item).paint(g2.create() as Graphics2D)
        }
        snapGuides?.forEach { it.paint(g2.create() as Graphics2D, this) }
        if (guideFade.watermarkItem != null) {
            val faded = g2.create() as Graphics2D
            faded.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, guideFade.progress.toFloat())
            fadingGuides?.forEach { it.paint(faded.create() as Graphics2D, this) }
            faded.dispose()
        }
    }

    /** Listeners of layout changes (the canvas resized, items added or removed). */
    class ChangeEvents {
        private var listeners: List<() -> Unit> = emptyList()

        fun addListener(listener: () -> Unit) {
            listeners = listeners + listener
        }

        fun removeListener(listener: () -> Unit) {
            listeners = listeners - listener
        }

        fun fire() = listeners.forEach { it() }
    }

    /** Hands dropped files to the edit listeners while they accept drops. */
    private inner class FileDrop : DropTargetAdapter() {
        override fun drop(event: DropTargetDropEvent) {
            try {
                event.acceptDrop(DnDConstants.ACTION_COPY)
                @Suppress("UNCHECKED_CAST")
                val files = event.transferable.getTransferData(DataFlavor.javaFileListFlavor) as List<File>
                val paths = files.map { it.path }
                dropListeners.forEach { it.onFilesDropped(paths) }
                event.dropComplete(true)
            } catch (e: Exception) {
                reportException(e)
                event.dropComplete(false)
            }
        }
    }

    companion object {
        private const val UNDO = "undo"

        /** How long the guides take to fade out after a drag, and how far past the image their lines reach. */
        private const val GUIDE_FADE_MS = 300L
        private const val GUIDE_MARGIN = 4

        private var fadeAnimators = HashMap<WatermarkEdit, Animator>()

        /** Opaque flags of the obfuscator, with the values of the ordinary path. */
        @JvmStatic
        fun marker(): Any? = null

        @JvmStatic
        val tag: Any? = null

        @JvmStatic
        fun isDimensionsHidden(): Boolean = false

        @JvmStatic
        fun debugFlag(): Boolean = false

        @JvmStatic
        fun flagEnabled(): Boolean = false

        /** Keeps the animator fading the items of [edit] (null when it ended). */
        @JvmStatic
        fun applyAnimator(edit: WatermarkEdit, animator: Animator?) {
            if (animator == null) fadeAnimators.remove(edit) else fadeAnimators[edit] = animator
        }

        /** Whether [edit] can't take a new item now: there is no image to put it on. */
        @JvmStatic
        fun isBusy(edit: WatermarkEdit): Boolean = edit.editor.isImageEmpty
    }
}
