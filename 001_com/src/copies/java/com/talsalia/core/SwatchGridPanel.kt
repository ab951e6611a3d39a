/*
 * Swing component that shows one square swatch per colour and lays them out in a grid of equal
 * cells. setColors replaces all children with new swatches, each taking the panel's background.
 * layout picks a cell size from the area per swatch, adds columns until the rows fit the height,
 * then places swatches row by row. The chosen cell size and row count stay readable after layout.
 */
package com.talsalia.core

import com.talsalia.core.lnf.LookAndFeelDefaults
import com.talsalia.core.watermark.items.Clamp
import com.talsalia.core.controls.thumblist.ThumbListMath
import java.awt.Color
import javax.swing.JComponent
import kotlin.math.sqrt

class SwatchGridPanel : JComponent() {
    /**
     * Side length of every swatch, in pixels, as set by the last layout that had children and a
     * non-zero size.
     */
    var cellSize: Int = 0
        private set
    var rows: Int = 0
        private set

    init {
        isOpaque = true
        background = LookAndFeelDefaults.panelBackground
    }

    /**
     * Earlier swatches are removed first, so calling this again replaces the grid rather than
     * extending it.
     */
    fun setColors(vararg colors: Color) {
        removeAll()
        val marker = ColorState.loopBreakMarker()
        for (color in colors) {
            val colorSwatch = ColorSwatch(color, this)
            colorSwatch.background = background
            add(colorSwatch)
            if (marker != null) {
                return
            }
        }
        revalidate()
    }

    /**
     * The new background is pushed to every swatch, so the cell colour stays the same as the panel
     * around it.
     */
    override fun setBackground(bg: Color?) {
        super.setBackground(bg)
        var i = 0
        val marker = ColorState.loopBreakMarker()
        val componentCount = componentCount
        while (i < componentCount) {
            getComponent(i).background = bg
            i++
            if (marker != null) {
                break
            }
        }
    }

    override fun layout() {
        val marker = ColorState.loopBreakMarker()
        val componentCount = componentCount
        // With no swatches or a zero-sized panel there is nothing to place, and the cell-size
        // division below would divide by zero.
        if (componentCount <= 0 || width <= 0 || height <= 0) {
            return
        }
        // Starts from the square root of the area each swatch would get, never below 20 pixels;
        // for example 300 by 200 with 6 swatches gives sqrt(10000) = 100.
        cellSize = Math.floor(sqrt(width.toDouble() * height / componentCount)).toInt().coerceAtLeast(20)
        // At least one column, and never more columns than there are swatches.
        var columns = Clamp.clamp(width / cellSize, 1, componentCount)
        rows = ThumbListMath.rowCount(componentCount, columns)
        var index = 0
        var x = 0
        // Runs only when the first estimate makes the grid taller than the panel.
        if (rows * cellSize > height) {
            var fitted = false
            val c = Math.floorDiv(width, columns + 1)
            val r = Math.floorDiv(height, rows)
            // If a row height from the current row count is larger than a cell one column
            // narrower, the row height is used as the cell size, capped at the width.
            if (r > c) {
                cellSize = width.coerceAtMost(r)
                fitted = marker == null
            }
            if (!fitted) {
                // Add columns until the grid fits the height
                do {
                    if (rows * cellSize <= height) {
                        break
                    }
                    columns++
                    rows = ThumbListMath.rowCount(componentCount, columns)
                    val columnWidth = Math.floorDiv(width, columns)
                    val rowHeight = Math.floorDiv(height, rows)
                    // Cells shrink to the smaller of column width and row height, so each added
                    // column can reduce the row count until the grid fits.
                    cellSize = width.coerceAtMost(Math.min(columnWidth, rowHeight))
                    if (marker != null) {
                        index = columnWidth
                        x = rowHeight
                        break
                    }
                } while (marker == null)
            }
        }
        var y = 0
        do {
            if (index >= componentCount) {
                return
            }
            // Wraps to the next row when the next cell would run past the right edge, so swatches
            // fill row-major from the top-left.
            if (x + cellSize > width) {
                x = 0
                y += cellSize
            }
            getComponent(index).setBounds(x, y, cellSize, cellSize)
            x += cellSize
            index++
        } while (marker == null)
    }

    fun setColor(color: Color) {
        // The old value is null, so the change event fires even when the same colour is set twice.
        firePropertyChange(colorProperty, null, color)
    }

    companion object {
        private val colorProperty: String = decode("".toCharArray())

        // Restores the stored property name; the key cycles with the character index.
        private fun decode(chars: CharArray): String {
            var i = 0
            do {
                val key = when (i % 7) {
                    0 -> 67
                    1 -> 49
                    2 -> 8
                    3 -> 19
                    4 -> 18
                    5 -> 71
                    else -> 108
                }
                chars[i] = (chars[i].code xor (63 xor key)).toChar()
                i++
            } while (i < chars.size)
            return String(chars).intern()
        }
    }
}
