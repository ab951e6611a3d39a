/*
 * Shows one ColorSwatch per given color in an opaque grid of equal square cells. setSwatches
 * replaces all children and revalidates, which leads Swing to run layout, where cellSize and
 * rowCount are worked out again from the current size. setBackground passes the grid's background
 * down to every child, so the swatches always match it, including ones added later.
 */
package com.talsalia.core

import java.awt.Color

import javax.swing.JComponent

import com.talsalia.core.controls.thumblist.GridMetrics
import com.talsalia.core.lnf.Theme
import com.talsalia.core.watermark.items.ClampUtils

import kotlin.math.floor
import kotlin.math.sqrt

public class WatermarkGrid : JComponent() {
    public var cellSize: Int = 0
        private set
    public var rowCount: Int = 0
        private set

    init {
        isOpaque = true
        setBackground(Theme.defaultBackground)
    }

    public fun setSwatches(vararg colors: Color) {
        removeAll()

        for (color in colors) {
            val cc = ColorSwatch(color, this)
            cc.background = background
            add(cc)
        }

        revalidate()
    }

    override fun setBackground(bg: Color?) {
        super.setBackground(bg)
        for (i in 0..<componentCount) {
            getComponent(i).background = bg
        }
    }

    // Lays the children out row by row in square cells sized to fill the component.
    @Deprecated("")
    override fun layout() {
        val count = componentCount
        if (count <= 0 || width <= 0 || height <= 0) {
            return
        }

        // Starts from the square side that would share the area evenly among the children, but
        // never below 20; for example, 200x100 with 8 swatches gives sqrt(20000/8) = 50.
        cellSize = floor(sqrt(width.toDouble() * height / count))
            .toInt()
            .coerceAtLeast(20)

        var columns = ClampUtils.clampInt(width / cellSize, 1, count)
        rowCount = GridMetrics.rowsNeeded(count, columns)
        val requiredHeight = rowCount * cellSize
        // When that many rows overflow the height, the cell shrinks either to the height per row
        // or, by adding one column at a time, until all rows fit.
        if (requiredHeight > height) {
            val widthBased = Math.floorDiv(width, columns + 1)
            val heightBased = Math.floorDiv(height, rowCount)
            if (heightBased > widthBased) {
                cellSize = width.coerceAtMost(heightBased)
            } else {
                while (rowCount * cellSize > height) {
                    columns++
                    rowCount = GridMetrics.rowsNeeded(count, columns)
                    val cellWidth = Math.floorDiv(width, columns)
                    val cellHeight = Math.floorDiv(height, rowCount)
                    cellSize = width.coerceAtMost(cellWidth)
                        .coerceAtMost(cellHeight)
                }
            }
        }

        var currentX = 0
        var currentY = 0
        var index = 0
        while (index < count) {
            // Wraps to a new row when the next cell would cross the right edge.
            if (currentX + cellSize > width) {
                currentX = 0
                currentY += cellSize
            }
            getComponent(index).setBounds(currentX, currentY, cellSize, cellSize)
            currentX += cellSize
            index++
        }
    }

    public fun setSelectedColor(color: Color) {
        firePropertyChange(colorPropertyName, null as Color?, color)
    }


    companion object {
        private val colorPropertyName: String = ""
    }
}
