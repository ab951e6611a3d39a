package com.talsalia.core.controls.thumblist

import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager
import java.awt.Point
import java.awt.Rectangle
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Layout of a [ThumbList]: cells of one size in rows that fill the width, scrolled vertically by the list's
 * scroll bar, which it places at the right edge. A cell is [heightRatio] times as high as wide, [gap] pixels
 * apart; [fixedColumns], when above 0, is the number of cells a row, which then share the whole width.
 */
open class ThumbLayout<L : ThumbList<*>>(
    val target: L,
    private val heightRatio: Float = HEIGHT_RATIO,
    gap: Int = GAP,
    private val fixedColumns: Int = 0,
) : LayoutManager {
    /** Width of a cell. */
    var itemWidth = 0
        protected set

    /** Height of a cell. */
    var itemHeight = 0
        protected set

    /** Gap left of the first column and between two cells. */
    var padding = gap
        protected set

    /** Gap above the first row and between two rows. */
    var topOffset = gap
        protected set

    /** Distance from the top of one row to the top of the next. */
    var rowHeight = 0
        private set

    /** The first row that shows, at least in part. */
    var firstVisibleRow = 0
        private set

    private var itemsPerRow = 0
    private var scrollValue = 0

    /** Number of rows of cells. */
    protected var rowCount = 0

    /** Height of all rows with their gaps. */
    protected var contentHeight = 0
    private var viewportWidth = 0
    private var viewportHeight = 0
    private var firstVisible = 0
    private var lastVisible = -1
    private var refresher: (() -> Unit)? = null

    /** Sets what runs after each layout and scroll, so the list can follow (scroll bar, hover, repaint). */
    fun setRefresher(refresher: () -> Unit) {
        this.refresher = refresher
    }

    /** The scroll position in pixels. */
    fun getScrollValue(): Int = scrollValue

    /** Scrolls to [value] pixels, kept within the content. */
    fun setScrollValue(value: Int) {
        val clamped = clampScroll(value)
        if (clamped == scrollValue) {
            return
        }
        scrollValue = clamped
        updateVisibleRange()
        onIndexChanged(firstVisible)
        refresh()
    }

    /** The list scrolled; [i] is the first item that shows now. */
    protected open fun onIndexChanged(i: Int) {
    }

    /** The height of the content, the maximum of the scroll bar. */
    fun getScrollMax(): Int = max(contentHeight, viewportHeight)

    /** The height that shows at once, the extent of the scroll bar. */
    fun getViewportExtent(): Int = viewportHeight

    /** The width left for the cells at the last layout; 0 before the first one. */
    fun getViewportWidth(): Int = viewportWidth

    /** Number of cells in a row. */
    fun getItemsPerRow(): Int = itemsPerRow

    protected fun setItemsPerRow(count: Int) {
        itemsPerRow = count
    }

    /** Distance from the left of one column to the next: a cell and the gap before it. */
    fun getColumnWidth(): Int = itemWidth + padding

    /** Index of the first item that shows. */
    fun getFirstVisible(): Int = firstVisible

    /** Index of the last item that shows; below [getFirstVisible] when none does. */
    fun getLastVisible(): Int = min(lastVisible, target.model.size() - 1)

    /** The edge, in pixels, of the square the thumbnails are made to fit: the larger side of a cell. */
    fun getColumns(): Int = max(itemWidth, itemHeight)

    /** Bounds of the cell of item [i], in the coordinates of the list. */
    fun getCellBounds(i: Int): Rectangle {
        if (itemsPerRow == 0) {
            return Rectangle()
        }
        val row = i / itemsPerRow
        val column = i % itemsPerRow
        return Rectangle(
            padding + column * (itemWidth + padding),
            target.insets.top + topOffset + row * rowHeight - scrollValue,
            itemWidth,
            itemHeight,
        )
    }

    /** Index of the item whose cell holds [p], or -1. */
    open fun indexAt(p: Point): Int {
        if (itemsPerRow == 0 || rowHeight == 0 || p.x >= viewportWidth || p.y < 0 || p.y >= target.height) {
            return -1
        }
        val x = p.x - padding
        val y = p.y - target.insets.top - topOffset + scrollValue
        if (x < 0 || y < 0) {
            return -1
        }
        val column = x / (itemWidth + padding)
        val row = y / rowHeight
        if (column >= itemsPerRow || x - column * (itemWidth + padding) >= itemWidth || y - row * rowHeight >= itemHeight) {
            return -1
        }
        val index = row * itemsPerRow + column
        return if (index < target.model.size()) index else -1
    }

    override fun addLayoutComponent(name: String?, comp: java.awt.Component?) {
    }

    override fun removeLayoutComponent(comp: java.awt.Component?) {
    }

    override fun preferredLayoutSize(parent: Container): Dimension {
        val insets = target.insets
        val bar = target.getScrollBar().preferredSize.width
        val columns = if (fixedColumns > 0) fixedColumns else PREFERRED_COLUMNS
        val width = padding + columns * (PREFERRED_WIDTH + padding) + bar
        // as high as two rows of cells of the usual shape, whatever the shape of these cells
        val height = topOffset + PREFERRED_ROWS * ((PREFERRED_WIDTH * HEIGHT_RATIO).roundToInt() + padding)
        return Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom)
    }

    override fun minimumLayoutSize(parent: Container): Dimension {
        val insets = target.insets
        val bar = target.getScrollBar().preferredSize.width
        val width = 2 * padding + MINIMUM_WIDTH + bar
        val height = topOffset + (MINIMUM_WIDTH * heightRatio).roundToInt() + padding
        return Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom)
    }

    override fun layoutContainer(parent: Container) {
        val insets = target.insets
        val width = max(0, target.width - insets.left - insets.right)
        viewportHeight = max(0, target.height - insets.top - insets.bottom)
        val scrollBar = target.getScrollBar()
        val barWidth = scrollBar.preferredSize.width

        // The scroll bar takes its room only when the rows are higher than the list.
        computeGrid(width)
        val scrolling = contentHeight > viewportHeight
        if (scrolling) {
            computeGrid(width - barWidth)
        }
        if (scrollBar.isVisible != scrolling) {
            scrollBar.isVisible = scrolling
        }
        scrollBar.setBounds(insets.left + width - barWidth, insets.top, barWidth, viewportHeight)

        scrollValue = clampScroll(scrollValue)
        updateVisibleRange()
        refresh()
    }

    private fun computeGrid(width: Int) {
        viewportWidth = max(0, width)
        layout(viewportWidth, viewportHeight)
        rowHeight = itemHeight + topOffset
    }

    /** Sets the cells, gaps, rows and content height for [width] by [height] pixels of room. */
    protected open fun layout(width: Int, height: Int) {
        itemsPerRow = if (fixedColumns > 0) fixedColumns else max(1, (width - padding) / (PREFERRED_WIDTH + padding))
        itemWidth = max(0, (width - padding) / itemsPerRow - padding)
        itemHeight = (itemWidth * heightRatio).roundToInt()
        rowCount = (target.model.size() + itemsPerRow - 1) / itemsPerRow
        contentHeight = if (rowCount == 0) 0 else topOffset + rowCount * (itemHeight + padding)
    }

    private fun clampScroll(value: Int): Int = value.coerceIn(0, max(0, contentHeight - viewportHeight))

    private fun updateVisibleRange() {
        val count = target.model.size()
        if (count == 0 || rowHeight == 0 || itemsPerRow == 0) {
            firstVisibleRow = 0
            firstVisible = 0
            lastVisible = -1
            return
        }
        firstVisibleRow = max(0, (scrollValue - topOffset) / rowHeight)
        val lastRow = max(0, (scrollValue + viewportHeight - topOffset) / rowHeight)
        firstVisible = min(count - 1, firstVisibleRow * itemsPerRow)
        lastVisible = min(count - 1, (lastRow + 1) * itemsPerRow - 1)
    }

    private fun refresh() {
        val refresher = this.refresher
        if (refresher != null) {
            refresher()
        } else {
            target.repaint()
        }
    }

    private companion object {
        const val GAP = 10
        const val PREFERRED_WIDTH = 160
        const val MINIMUM_WIDTH = 60
        const val HEIGHT_RATIO = 0.75f
        const val PREFERRED_COLUMNS = 3
        const val PREFERRED_ROWS = 2
    }
}
