/*
 * Lays out one square coloured cell per colour in a grid sized to fill the component. setColors
 * rebuilds the children and revalidates, so layout then works out cellSize and rows and places
 * each child row by row. The grid's background is pushed down to every cell.
 */
package com.talsalia.core

import java.awt.Color
import javax.swing.JComponent
import com.talsalia.core.controls.thumblist.ThumbListLayout
import com.talsalia.core.lnf.Theme
import com.talsalia.core.watermark.items.Clamp
import kotlin.math.min
import kotlin.math.sqrt

class ThumbnailGrid : JComponent() {
    var cellSize = 0
        private set
    var rows = 0
        private set

    init {
        isOpaque = true
        setBackground(Theme.BACKGROUND)
    }

    /**
     * Replaces every existing child, and each new cell starts with the grid's current background.
     */
    fun setColors(vararg colors: Color) {
        removeAll()
        val background = getBackground()
        for (color in colors) {
            val cell = ThumbnailCell(color, this)
            cell.background = background
            add(cell)
        }
        revalidate()
    }

    /**
     * Keeps every cell's background in step with the grid's.
     */
    override fun setBackground(bg: Color?) {
        super.setBackground(bg)
        for (i in 0..<componentCount) this.getComponent(i).setBackground(bg)
    }

    @kotlin.Deprecated("")
    override fun layout() {
        val children = this.componentCount
        if (children <= 0 || this.width <= 0 || this.height <= 0) return

        // Starts from the side of a square whose area is the component area split evenly among the
        // cells, with a minimum of 20 pixels. For example, a 400 by 300 grid with 12 cells gives
        // sqrt(10000) = 100, and then 4 columns.
        this.cellSize = Math.floor(sqrt(width.toDouble() * height / children)).toInt()
            .coerceAtLeast(20)
        var columns = Clamp.clamp(width / cellSize, 1, children)
        this.rows = ThumbListLayout.rowsFor(children, columns)
        // When the rows overflow the height, either the cell shrinks to the height per row or
        // columns are added one at a time.
        if (rows * cellSize > height) {
            val widthBound = Math.floorDiv(width, columns + 1)
            val heightBound = Math.floorDiv(height, rows)
            if (heightBound > widthBound) {
                this.cellSize = width.coerceAtMost(heightBound)
            } else {
                // Add columns until all rows fit into the height.
                while (rows * cellSize > height) {
                    this.rows = ThumbListLayout.rowsFor(children, ++columns)
                    val size =
                        min(
                            Math.floorDiv(width, columns),
                            Math.floorDiv(height, rows)
                        )
                    this.cellSize = width.coerceAtMost(size)
                }
            }
        }

        var x = 0
        var y = 0
        for (i in 0..<children) {
            // Cells fill left to right and wrap to a new row when the next one would pass the
            // right edge.
            if (x + cellSize > width) {
                x = 0
                y += cellSize
            }

            this.getComponent(i).setBounds(x, y, cellSize, cellSize)
            x += cellSize
        }
    }

    fun setAccentColor(color: Color) {
        // A null old value makes the event fire even when the same colour is set again.
        this.firePropertyChange(colorProperty, null, color)
    }

    companion object {
        private val colorProperty: String = decode("")

        // Each character is XOR-ed with a key that depends on its position.
        private fun decode(encoded: String): String {
            val chars = encoded.toCharArray()
            for (i in chars.indices) {
                val key = when (i % 7) {
                    0 -> 70
                    1 -> 108
                    2 -> 123
                    3 -> 107
                    4 -> 11
                    5 -> 102
                    else -> 80
                }
                chars[i] = (chars[i].code xor (119 xor key)).toChar()
            }
            return String(chars).intern()
        }
    }
}
