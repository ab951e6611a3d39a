package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.imaging.StrokeStyles
import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Cursor
import java.awt.Font
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.HierarchyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import javax.swing.JComponent
import javax.swing.ToolTipManager

/** Hears a [StyleSelector]. */
interface StyleSelectionListener {
    /** The user chose another style. */
    fun onStyleSelected()

    /** The selector went out of sight (its list was folded away or closed). */
    fun onHide()
}

/**
 * The styles of one family ([FontDescriptor.visibleStyles]) in a row, each written in its own face, shown over the
 * family's thumbnail in a [FontThumbList]. A click on a style selects it ([styleIndex]) and tells [listener];
 * [alpha] fades the row in and out.
 */
class StyleSelector(private val listener: StyleSelectionListener) : JComponent() {
    private var model: StyleSelectorModel? = null
    private var hovered = -1

    /** The family whose styles show, or null while none does. Another family starts at its first style. */
    var descriptor: FontDescriptor? = null
        set(value) {
            field = value
            if (value != null && value !== model?.getDescriptor()) {
                model = StyleSelectorModel(value)
            }
            hovered = -1
            repaint()
        }

    /** Opacity of the row, from 0 (unseen) to 255. */
    var alpha: Int = 0
        set(value) {
            field = value.coerceIn(0, 255)
            repaint()
        }

    /** The chosen style of the last family shown, an index into its styles. */
    var styleIndex: Int
        get() = model?.index ?: 0
        set(value) {
            model?.index = value
            repaint()
        }

    init {
        isOpaque = false
        cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        ToolTipManager.sharedInstance().registerComponent(this)
        val mouse = object : MouseAdapter() {
            override fun mouseMoved(e: MouseEvent) {
                setHovered(styleAt(e.x))
            }

            override fun mouseExited(e: MouseEvent) {
                setHovered(-1)
            }

            override fun mouseReleased(e: MouseEvent) {
                val model = shownModel() ?: return
                val index = styleAt(e.x)
                if (index >= 0 && contains(e.point) && index != model.index) {
                    model.index = index
                    repaint()
                    listener.onStyleSelected()
                }
            }
        }
        addMouseListener(mouse)
        addMouseMotionListener(mouse)
        addHierarchyListener { e ->
            if (e.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && !isShowing && descriptor != null) {
                listener.onHide()
            }
        }
    }

    override fun getToolTipText(event: MouseEvent): String? {
        val index = styleAt(event.x)
        return if (index >= 0) descriptor?.visibleStyles?.getOrNull(index)?.toString() else null
    }

    override fun paintComponent(g: Graphics) {
        val model = shownModel() ?: return
        val styles = model.getDescriptor().visibleStyles
        val g2 = g.create() as Graphics2D
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha / 255f)
            g2.color = BACKGROUND
            g2.fill(RoundRectangle2D.Float(0f, 0f, width.toFloat(), height.toFloat(), ARC, ARC))
            for (i in 0 until model.getStyleCount()) {
                val cell = cellBounds(i)
                val chosen = i == model.index
                if (chosen || i == hovered) {
                    g2.color = if (chosen) CHOSEN else HOVER
                    g2.fill(RoundRectangle2D.Float(cell.x + 2f, cell.y + 2f, cell.width - 4f, cell.height - 4f, ARC, ARC))
                }
                g2.color = if (chosen) Color.WHITE else Color.BLACK
                val face = model.getFont(i)
                val name = styles.getOrNull(i)?.toString().orEmpty()
                cell.grow(-PADDING, -PADDING)
                StrokeStyles.drawText(g2, face, cell, if (fits(face, name, cell.width)) name else SAMPLE)
            }
        } finally {
            g2.dispose()
        }
    }

    private fun shownModel(): StyleSelectorModel? =
        if (descriptor != null && alpha > 0 && width > 0 && (model?.getStyleCount() ?: 0) > 0) model else null

    private fun setHovered(index: Int) {
        if (index != hovered) {
            hovered = index
            repaint()
        }
    }

    /** Index of the style whose cell holds [x], or -1. */
    private fun styleAt(x: Int): Int {
        val count = shownModel()?.getStyleCount() ?: return -1
        if (x < 0 || x >= width) {
            return -1
        }
        return (x * count / width).coerceIn(0, count - 1)
    }

    private fun cellBounds(i: Int): Rectangle {
        val count = model?.getStyleCount() ?: 1
        val left = i * width / count
        return Rectangle(left, 0, (i + 1) * width / count - left, height)
    }

    /** Whether [name] stays readable when written in [face] into [room] pixels. */
    private fun fits(face: Font, name: String, room: Int): Boolean =
        name.isNotEmpty() && StrokeStyles.measure(face.deriveFont(READABLE_SIZE), name).width <= room

    private companion object {
        /** Written instead of a style name too long for its cell. */
        const val SAMPLE = "Aa"
        const val READABLE_SIZE = 11f
        const val PADDING = 4
        const val ARC = 10f
        val BACKGROUND = Color(255, 255, 255, 248)
        val HOVER = Color(0, 0, 0, 30)
        val CHOSEN = Color(0x2F, 0x7D, 0xD1)
    }
}
