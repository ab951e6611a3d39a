/*
 * Draws and edits one watermark item on the editor canvas: it outlines and optionally highlights
 * the item, hit-tests the pointer against every tiled copy of it, and moves the item or its group
 * when a drag is released. Pointer work runs in order: onMousePressed selects the item or starts
 * an ItemDragController, onMouseMove forwards to it, and onRelease writes the bounds captured by
 * hitTest back to the item. The selection highlight fades through an Animator whenever editor
 * state changes. The shared colour and stroke width come from UIManager keys held as masked
 * strings in the companion.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.AwesomeIcon
import com.talsalia.core.Capabilities
import com.talsalia.core.IconPainter
import com.talsalia.core.TextUtil
import com.talsalia.core.imaging.GeometryUtils
import com.talsalia.core.imaging.centerOf
import com.talsalia.core.imaging.centerRectAt
import com.talsalia.core.imaging.containsWithMargin
import com.talsalia.core.imaging.toPoint2D
import com.talsalia.core.imaging.transformBounds
import com.talsalia.core.imaging.ColorUtils
import com.talsalia.core.lnf.scaleValue
import com.talsalia.core.watermark.ImageListener
import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.ItemAnimationType
import com.talsalia.core.watermark.items.tilePoints
import com.talsalia.core.watermark.items.TileMode
import com.talsalia.core.watermark.items.WatermarkItem
import com.talsalia.reportException

import java.awt.BasicStroke
import java.awt.Color
import java.awt.Cursor
import java.awt.Graphics2D
import java.awt.Point
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.geom.AffineTransform
import java.awt.geom.NoninvertibleTransformException
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.util.concurrent.TimeUnit

import javax.swing.UIManager

import kotlin.math.roundToInt

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter
import org.jdesktop.core.animation.timing.interpolators.AccelerationInterpolator

/**
 * Screen-space geometry is the image-space bounds of the item put through the layout transform;
 * image-space values come from the item itself at the editor's current canvas size.
 */
open class WatermarkItemEditor(
    we: WatermarkEdit,
    val watermarkItem: WatermarkItem,
) : EditBase(we) {
    /**
     * The bounds of the tile last hit by hitTest, in image space; setting it to null also clears
     * anchorPoint, so a custom anchor never outlives its drag.
     */
    private var dragBounds: Rectangle2D.Double? = null
        set(value) {
            field = value
            if (value == null) anchorPoint = null
        }
    /**
     * When null, getAnchorPoint falls back to the centre of the bounds it is given.
     */
    var anchorPoint: Point2D.Double? = null
    /**
     * Current outline opacity, from 0 to 1; during a fade it is moved toward targetAlpha by the
     * animator.
     */
    var highlightAlpha = 0f
        protected set
    /**
     * The end value of the running fade; updateAnimation compares against it to skip restarting a
     * fade that is already heading to the same value.
     */
    protected var targetAlpha = 0f
        private set
    private var animator: Animator? = null
    /**
     * Non-null exactly while a drag is in progress, which is what isDragging reports.
     */
    var dragHandler: ItemDragController? = null
        private set
    /**
     * Opacity passed to ColorUtils.withAlpha for the white glow; paint draws no glow unless it is
     * above zero.
     */
    var glowAlpha = 0
    private val moveCursor: Cursor = Cursor(Cursor.MOVE_CURSOR)
    /**
     * Read on each use, so hit tests and painting follow the current zoom and pan of the layout.
     */
    private val layoutTransform: AffineTransform
        get() = edit.layout.transform

    val isDragging: Boolean
        get() = dragHandler != null

    /**
     * The first fade is computed at construction so a newly made editor for the selected item
     * shows its outline.
     */
    init {
        we.editor.addListener { editor: WatermarkEditor, property: String -> onStateChanged(editor, property) }
        updateAnimation()
    }

    /**
     * Adds a second listener that resets state on any editor event; unlike the constructor's
     * listener it is not added unless a caller invokes this.
     */
    fun registerListener() {
        edit.editor.addListener { _: Any?, _: Any? -> resetState() }
    }

    /**
     * Returns an empty rectangle when there is no image. Otherwise it takes the item's display
     * bounds, rotates them about their centre, maps them to the screen and rounds them.
     */
    override val bounds: Rectangle get() {
        val t = edit.editor.isImageEmpty
        if (t) return Rectangle()
        val size = edit.editor.canvasSize
        val b = watermarkItem.displayBoundsIn(size)
        // The rotation pivots on defaultAnchorPoint, not on anchorPoint, so a custom drag anchor
        // does not change the reported bounds.
        if (watermarkItem.isRotated) {
            val anchor = defaultAnchorPoint(b)
            b.transformBounds(

                AffineTransform.getRotateInstance(
                    watermarkItem.rotation,
                    anchor.x,
                    anchor.y
                )
            )
        }
        b.transformBounds(layoutTransform)
        return GeometryUtils.roundToRectangle(b)
    }

    /**
     * The pointer is mapped into image space and then tested against the item's bounds placed at
     * each tile point in turn. A hit stores that tile's bounds in dragBounds and returns true;
     * false also covers no image, zero scale or a transform that cannot be inverted.
     */
    override fun hitTest(
        pointIn: Point,
        verbose: Boolean,
    ): Boolean {
        val t = edit.editor.isImageEmpty
        if (t) return false

        val l = edit.layout
        // A zero scale would make the inverse transform below fail and the margin divide by zero.
        if (l.scale == 0.0) return false

        val point = pointIn.toPoint2D()
        val size = edit.editor.canvasSize
        val b = watermarkItem.localBounds(size)

        // With a filter, bounds is a transformed copy; otherwise bounds and b are one object, and
        // that is why the group transform is applied to b only when they differ.
        val bounds = if (watermarkItem.getFilter() != null) {
            watermarkItem.transformBounds(b.clone() as Rectangle2D.Double)
        } else b
        val itemGroup = watermarkItem.group
        if (itemGroup != null) {
            val transform = watermarkItem.getParentTransform(size)
            transform.applyTo(bounds)
            if (bounds !== b) transform.applyTo(b)
        }

        try {
            // Converts the point in place, so every later test runs in image coordinates.
            layoutTransform.inverseTransform(point, point)
        } catch (e: NoninvertibleTransformException) {
            reportException(e)
            return false
        }

        val gScale = 5.0
        // The margin is 5 screen pixels converted to image units: at scale 2.0 it is 5 / 2.0 =
        // 2.5. Non-verbose tests use no margin.
        val pointScale = if (verbose) gScale / l.scale else 0.0

        // Maps the pointer into the unrotated frame of a tile
        val processor: (Point2D.Double) -> Point2D.Double
        if (watermarkItem.isRotated) {
            val transform = AffineTransform()
            // One Point2D is reused by every call to the processor, so each result is valid only
            // until the next call.
            val rotated = Point2D.Double()
            val angle = -watermarkItem.rotation
            processor = { tile: Point2D.Double ->
                transform.setToRotation(angle, tile.x, tile.y)
                transform.transform(point, rotated)
                rotated
            }
        } else processor = { point }

        // Copies bounds because the loops below move the same rectangle to each tile.
        val pointCallback: (Point2D.Double) -> Unit = { _: Point2D.Double ->
            dragBounds = bounds.clone() as Rectangle2D.Double
        }
        // For a grouped item the group's template rectangle is centred on each tile point and the
        // item keeps its offset within it. For example, a group at x 30 holding the item at x 50
        // gives dx 20.
        if (itemGroup != null) {
            val group = itemGroup
            val template = group.boundsIn(size)
            val iterator = tilePoints(group, template, size)
            val dx = bounds.x - template.x
            val dy = bounds.y - template.y

            while (iterator.hasNext()) {
                val n = iterator.next()
                template.centerRectAt(n)
                bounds.x = template.x + dx
                bounds.y = template.y + dy
                if (bounds.containsWithMargin(
                        processor(n),
                        pointScale
                    )
                ) { pointCallback(n); return true }
            }
        } else {
            // An ungrouped item centres its own bounds on each tile point.
            val iterator = tilePoints(watermarkItem, bounds, size)
            while (iterator.hasNext()) {
                val n = iterator.next()
                bounds.centerRectAt(n)
                if (bounds.containsWithMargin(
                        processor(n),
                        pointScale
                    )
                ) { pointCallback(n); return true }
            }
        }
        return false
    }

    /**
     * Prefers the anchor set during a drag and otherwise uses the centre of the bounds.
     */
    fun getAnchorPoint(bounds: Rectangle2D.Double): Point2D.Double {
        var point = anchorPoint
        if (point == null) {
            point = defaultAnchorPoint(bounds)
        }
        return point
    }

    fun defaultAnchorPoint(bounds: Rectangle2D.Double): Point2D.Double {
        return bounds.centerOf()
    }

    /**
     * The item itself is painted only when it has no group. The outline and the animation clock
     * icon are drawn only while highlightAlpha is above zero.
     */
    override fun paint(g: Graphics2D) {
        val size = edit.editor.canvasSize
        g.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON
        )

        // Clipping to the image bounds keeps the glow and the outline off the area around the
        // image.
        if (!edit.layout.imageBounds.isEmpty()) {
            g.clip = edit.layout.imageBounds
        }

        // The glow extends the screen bounds by 10 pixels on each side and uses 10 for the corner
        // arc.
        if (glowAlpha > 0) {
            val glowRadius = 0x0a
            g.color = ColorUtils.withAlpha(Color.white, glowAlpha)
            val gb = bounds
            g.fillRoundRect(
                gb.x - glowRadius, gb.y - glowRadius,
                gb.width + 2 * glowRadius, gb.height + 2 * glowRadius, glowRadius, glowRadius
            )
        }

        // Items that listen for the image are handed the original image on every paint.
        val cb = watermarkItem as? ImageListener
        if (cb != null) cb.onImageLoaded(edit.editor.originalImage)

        val itemGroup = watermarkItem.group
        if (itemGroup == null) {
            // Drawing on a copy of the graphics keeps the layout transform from leaking into later
            // painting.
            val clone = g.create() as Graphics2D
            try {
                clone.transform(layoutTransform)
                watermarkItem.paint(clone, size, true, false)
            } finally {
                clone.dispose()
            }
        }

        if (!(highlightAlpha > 0.0f)) return
        val hg = g.create() as Graphics2D
        try {
            hg.transform(layoutTransform)
            val b = getDisplayBounds()
            // The outline is rotated about the same anchor used while dragging, so it follows a
            // moved pivot.
            if (watermarkItem.isRotated) {
                val anchor = getAnchorPoint(b)
                hg.rotate(watermarkItem.rotation, anchor.x, anchor.y)
            }
            drawSelectionOutline(hg, GeometryUtils.roundToRectangle(b))
        } finally {
            hg.dispose()
        }

        // The clock icon is centred on the top-left corner of the screen bounds.
        if (watermarkItem.animation.type != ItemAnimationType.none) {
            IconPainter.paint(
                (AwesomeIcon.Clock).icon,
                ColorUtils.withAlpha(highlightColor, highlightAlpha),
                g,
                bounds.x.toDouble() - iconSize / 2, bounds.y.toDouble() - iconSize / 2, iconSize
            )
        }
    }

    override fun onActivated() {
        super.onActivated()
        // The move cursor is offered only for the item that is already selected.
        if (edit.editor.selectedItem === watermarkItem) edit.setCursor(moveCursor)
    }

    override fun onDeactivated() {
        super.onDeactivated()
        edit.setCursor(null)
    }

    /**
     * Commits dragBounds only when the item's tile mode is not none and the editor is enabled. It
     * then clears the drag state and stops any drag controller when the editor is visible.
     */
    override fun onRelease(pt: Point) {
        val itemGroup = watermarkItem.group
        if (watermarkItem.tileMode !== TileMode.none) {
            if (dragBounds != null && edit.editor.enabled) {
                try {
                    val size = edit.editor.canvasSize
                    val bounds = dragBounds!!
                    val anchor = GeometryUtils.topLeft(bounds)
                    if (itemGroup != null) {
                        // Moves the group instead of the item, shifted by the item's offset inside
                        // it. For example, with the item at x 50, the group at x 30 and a drop at
                        // x 100, the group goes to 100 - 20 = 80.
                        anchor.x -= watermarkItem.boundsIn(size).x - itemGroup.boundsIn(size).x
                        anchor.y -= watermarkItem.boundsIn(size).y - itemGroup.boundsIn(size).y
                        itemGroup.setLocationIn(size, anchor)
                        itemGroup.storeLayout(size)
                    } else {
                        val renderer = watermarkItem.getFilter()
                        val original = renderer?.getPaddedSize(watermarkItem)
                        if (original != null) {
                            val resized = watermarkItem.getScaledSize()
                            // Shifts the anchor by half the space between the padded size and the
                            // scaled size. For example, width 200, scaled 100 and padded 150 give
                            // 200 × (1 − 100/150) / 2 ≈ 33.3.
                            val centerX = bounds.width * (1 - resized.width / original.width) / 2
                            val centerY = bounds.height * (1 - resized.height / original.height) / 2
                            anchor.x += centerX
                            anchor.y += centerY
                        }
                        watermarkItem.setLocationIn(size, anchor)
                        watermarkItem.storeLayout(size)
                    }
                } catch (e: NoninvertibleTransformException) {
                    reportException(e)
                }
            }
        }
        // Clearing dragBounds here also clears anchorPoint through its setter.
        dragBounds = null
        if (edit.editor.isVisible) {
            edit.setCursor(moveCursor)
            stopDragging()
        }
        super.onRelease(pt)
    }

    override fun onMouseMove(pt: Point) {
        super.onMouseMove(pt)
        val d = dragHandler ?: return
        d.dragTo(pt)
    }

    /**
     * A press records history first and then ends any running drag. The first press on an item
     * selects it, and a press on the selected item starts a drag. If the earlier drag did not
     * move, the press then passes selection to the parent group, or from a group to the child item
     * under the pointer.
     */
    override fun onMousePressed(pt: Point) {
        super.onMousePressed(pt)
        edit.history.record()
        // Read before stopDragging, which discards the controller that knows whether it moved.
        val moved = dragHandler?.isMoved() ?: false
        if (dragHandler != null) stopDragging()
        if (!edit.editor.enabled) return
        if (edit.editor.selectedItem !== watermarkItem) {
            edit.editor.selectedItem = watermarkItem
            return
        }
        startDragging(pt)
        if (moved) return
        val parent = watermarkItem.group
        if (parent != null) {
            edit.editor.selectedItem = parent
            return
        }
        val ed = edit.hitTest(pt)
        val wk = watermarkItem as? GroupedWatermarkItem
        if (wk == null) return
        if (ed !is WatermarkItemEditor) return
        val c = ed
        if (!wk.getItems().contains(c.watermarkItem)) return
        edit.editor.selectedItem = c.watermarkItem
        // The outline is cleared at once so the group's highlight does not linger on the newly
        // selected child.
        highlightAlpha = 0f
    }

    fun startDragging(pt: Point) {
        dragHandler = ItemDragController(edit, this, pt)
    }

    fun stopDragging() {
        dragHandler?.cancel()
        dragHandler = null
    }

    /**
     * The selected item always shows its live bounds; other items show the captured drag bounds
     * when there are some.
     */
    fun getDisplayBounds(): Rectangle2D.Double {
        val displayBounds = dragBounds
        return if (edit.editor.selectedItem === watermarkItem || displayBounds == null) {
            watermarkItem.displayBoundsIn(edit.editor.canvasSize)
        } else displayBounds
    }

    /**
     * Draws a rectangle just outside rect in the current highlight colour and opacity.
     */
    private fun drawSelectionOutline(g: Graphics2D, rect: Rectangle) {
        val t = g.transform
        val factor = GeometryUtils.scaleOf(t)

        // Keeps the outline at a constant on-screen width regardless of zoom
        val lineWidth = scaleValue(strokeWidth / factor)
        // Cap 2 is BasicStroke.CAP_SQUARE and join 1 is JOIN_ROUND.
        g.stroke = BasicStroke(
            lineWidth.toFloat(),
            2, 1
        )
        g.color = ColorUtils.withAlpha(
            highlightColor,
            highlightAlpha
        )
        // Pushes the outline clear of the item's edge. For example, a line width of 2.0 gives
        // round(2.5) = 3 pixels on each side.
        val inset = (lineWidth + 0.5).roundToInt()
        g.drawRect(
            rect.x - inset,
            rect.y - inset,
            rect.width + 2 * inset,
            rect.height + 2 * inset
        )
    }

    /**
     * Refreshing always passes through resetState, so subclasses that override it also take part
     * in refresh.
     */
    override fun refresh() {
        resetState()
    }

    open fun resetState() {
        super.refresh()
        updateAnimation()
    }

    /**
     * Later checks win. State 1 gives 0.8 and selection gives 1.0, but a dirty or disabled editor
     * forces 0. Without animation support the opacity snaps to the target.
     */
    private fun updateAnimation() {
        var targetAlpha = 0f
        if (currentState == 1) targetAlpha = 0.8f
        if (edit.editor.selectedItem === watermarkItem) targetAlpha = 1.0f
        if (edit.editor.isDirty) targetAlpha = 0.0f
        if (!edit.editor.enabled) targetAlpha = 0.0f
        // An unchanged target leaves any running fade alone instead of restarting it.
        if (this.targetAlpha == targetAlpha) return
        if (Capabilities.isAnimationSupported) {
            this.targetAlpha = targetAlpha
            val startAlpha = highlightAlpha
            animator?.cancel()
            // Fading in takes 100 ms and fading out takes 200 ms.
            val duration = if (this.targetAlpha > 0.0f) 100 else 200
            animator = Animator.Builder().setDuration(duration.toLong(), TimeUnit.MILLISECONDS)
                .setStartDirection(Animator.Direction.FORWARD).setRepeatCount(1L)
                .setInterpolator(AccelerationInterpolator(0.3, 0.3))
                .addTarget(object : TimingTargetAdapter() {
                    // The end value is read on every tick, while the start is fixed when the fade
                    // begins. Going from 0 to 1, a fraction of 0.5 gives 0.5.
                    override fun timingEvent(source: Animator, fraction: Double) {
                        val end = this@WatermarkItemEditor.targetAlpha
                        highlightAlpha = (startAlpha + (end - startAlpha) * fraction).toFloat()
                        edit.repaint()
                    }

                    override fun end(source: Animator) {
                        animator = null
                    }
                }).build()
            animator!!.start()
            return
        }
        this.highlightAlpha = targetAlpha
        this.targetAlpha = this.highlightAlpha
    }

    /**
     * Only two stored property names restart the fade; every other change is ignored.
     */
    private fun onStateChanged(editor: WatermarkEditor, property: String) {
        val changed = TextUtil.sameText(property, decodeString(-26453, -19963))
                || TextUtil.sameText(property, decodeString(-26451, -20625))
        if (!changed) return
        updateAnimation()
    }

    companion object {

        // Per-position keys applied to every packed chunk
        private val CHUNK_KEYS = intArrayOf(38, 107, 19, 69, 102, 31, 59)

        // Seed offsets, indexed by the first character of a stored string
        private val SEED_TABLE = intArrayOf(
            0xf0, 0x4c, 0xb8, 0xbd, 0xa9, 0xca, 0x84, 0x1a, 0xf4, 0x0c, 0xe4, 0xa5,
            0x65, 0x12, 0x45, 0xd0, 0x02, 0x9c, 0xc6, 0x25, 0x41, 0x50, 0x2b, 0x2c,
            0x06, 0x60, 0xdf, 0xed, 0x56, 0xcd, 0xdc, 0x22, 0xa4, 0x5c, 0x8d, 0x7b,
            0x43, 0xee, 0x96, 0xa0, 0x53, 0x24, 0x10, 0xdd, 0x5f, 0xe8, 0xfd, 0x48,
            0x32, 0x01, 0x87, 0x79, 0x63, 0x09, 0xd1, 0x54, 0x68, 0x6d, 0x88, 0x64,
            0x89, 0xb6, 0x1f, 0x7a, 0xdb, 0x3d, 0x44, 0x37, 0x70, 0xac, 0xc4, 0xfa,
            0x13, 0x61, 0x67, 0x2e, 0x18, 0x5a, 0x7f, 0x4f, 0x49, 0xfe, 0xe0, 0x99,
            0x66, 0x1b, 0x42, 0x77, 0x51, 0x2f, 0xd5, 0x94, 0xc0, 0x4a, 0x85, 0x9d,
            0xf1, 0x6a, 0x0d, 0x2a, 0xc9, 0xc1, 0xbe, 0x33, 0xfb, 0x21, 0xe9, 0x4b,
            0x17, 0x57, 0x03, 0xd9, 0x59, 0xf3, 0xb9, 0x3a, 0x62, 0x71, 0x69, 0xaf,
            0x90, 0x27, 0xb4, 0x16, 0xba, 0x93, 0x9b, 0x00, 0x5e, 0x58, 0x1c, 0x75,
            0x5b, 0x6f, 0xb5, 0x86, 0x20, 0x8a, 0x0b, 0xcf, 0x3e, 0x47, 0xd6, 0xe3,
            0x11, 0xf8, 0x38, 0xa3, 0xbf, 0x9e, 0x98, 0xf6, 0x97, 0xd8, 0xd7, 0xbc,
            0x9f, 0x95, 0xc7, 0x1d, 0xe7, 0xf2, 0xad, 0x29, 0xe6, 0xea, 0x8c, 0xaa,
            0x19, 0xb3, 0x46, 0xd4, 0xb1, 0xe5, 0x80, 0xa6, 0x9a, 0x0e, 0x4e, 0x7d,
            0x91, 0x8b, 0xe1, 0x55, 0x34, 0x72, 0xf5, 0xce, 0xd3, 0x36, 0x40, 0x35,
            0xa8, 0x0f, 0x8f, 0x0a, 0x5d, 0x78, 0x73, 0xbb, 0x3c, 0x8e, 0x08, 0x39,
            0xff, 0xec, 0x81, 0x83, 0xf7, 0x82, 0x3f, 0x23, 0x26, 0x4d, 0x92, 0xef,
            0xc8, 0xc2, 0xa1, 0x07, 0xae, 0xcc, 0xa7, 0xb7, 0x05, 0xeb, 0x2d, 0xa2,
            0xb0, 0xe2, 0x76, 0x31, 0x28, 0x6b, 0x74, 0xf9, 0x7c, 0xd2, 0x3b, 0xcb,
            0xda, 0xb2, 0x04, 0x15, 0x6e, 0x14, 0xc5, 0x6c, 0x7e, 0xde, 0x52, 0xab,
            0xc3, 0x30, 0xfc, 0x1e
        )

        /**
         * Companion properties run in declaration order. The tables and both string arrays must
         * exist before highlightColor and strokeWidth call decodeString.
         */
        private val storedStrings: Array<String?> = unpackStrings()

        /**
         * Caches each string after its first decode, using the same slot index as storedStrings.
         */
        private val decodedStrings = arrayOfNulls<String>(7)

        /**
         * Falls back to the fixed colour when UIManager has no value for the key.
         */
        private val highlightColor: Color =
            UIManager.getColor(decodeString(-26450, -24468)) ?: Color(0xE67035, false)

        /**
         * Reads one key to choose between a default of 2.0 and the integer stored under another
         * key.
         */
        private val strokeWidth: Double =
            if (UIManager.getInt(decodeString(-26452, 31401)) == 0) 2.0
            else UIManager.getInt(decodeString(-26456, 4852)).toDouble()

        private val iconSize: Int = scaleValue(10)

        /**
         * The second blob is appended after the slots filled by the first, using the count that
         * unpackBlob returns.
         */
        private fun unpackStrings(): Array<String?> {
            val result = arrayOfNulls<String>(7)
            val count = unpackBlob("", 34, 48, result, 0)
            unpackBlob("", 10, 90, result, count)
            return result
        }

        // Splits a blob of length-prefixed chunks and unmasks each chunk
        private fun unpackBlob(blob: String, firstLength: Int, prefix: Int, out: Array<String?>, start: Int): Int {
            // pos starts at −1 because the loop steps past a length character before each chunk.
            // The first chunk has no length character, so its length comes from firstLength.
            var count = start
            var pos = -1
            var length = firstLength
            while (true) {
                pos++
                val chars = blob.substring(minOf(pos, blob.length), minOf(pos + length, blob.length)).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (prefix xor CHUNK_KEYS[j % 7])).toChar()
                }
                out[count++] = String(chars).intern()
                pos += length
                if (pos >= blob.length) return count
                // The character after a chunk gives the next chunk's length.
                length = blob[pos].code
            }
        }

        /**
         * Maps id to a slot by XOR and a 16-bit mask, then returns the cached result when there is
         * one. Otherwise it unmasks the stored characters, with the even and odd positions each
         * using their own rolling key.
         */
        private fun decodeString(id: Int, seed: Int): String {
            val index = (id xor 0xffff98a8.toInt()) and 0xffff
            decodedStrings[index]?.let { return it }
            // An absent or empty slot yields an empty string and is not cached.
            if (storedStrings.getOrNull(index).isNullOrEmpty()) return ""
            val chars = storedStrings[index]!!.toCharArray()
            val offset = SEED_TABLE[chars[0].code and 0xff]
            // The low byte of seed keys the even positions and the next byte keys the odd ones.
            // Both are reduced by the offset and wrapped back into 0 to 255.
            var evenKey = (seed and 0xff) - offset
            if (evenKey < 0) evenKey += 256
            var oddKey = ((seed and 0xffff) ushr 8) - offset
            if (oddKey < 0) oddKey += 256
            for (pos in chars.indices) {
                if (pos % 2 == 0) {
                    chars[pos] = (chars[pos].code xor evenKey).toChar()
                    // Each key is rotated right by 3 within 8 bits and mixed with the character
                    // just unmasked. For example, a key of 0x01 becomes 0x20 before the XOR.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
                } else {
                    chars[pos] = (chars[pos].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
