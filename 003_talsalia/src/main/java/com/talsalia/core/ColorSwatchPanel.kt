package com.talsalia.core

import com.talsalia.core.controls.thumblist.ThumbMath
import com.talsalia.core.lnf.Theme
import com.talsalia.core.watermark.items.Clamp
import java.awt.Color
import javax.swing.JComponent

class ColorSwatchPanel : JComponent() {

  init {
    isOpaque = true
    background = Theme.listBackground
  }

  var cellSize: Int = 0
    private set
  var columns: Int = 0
    private set

  fun setColors(vararg clo: Color) {
    // Remove any previous swatches.
    removeAll()

    // Init the per-color controls from new data.
    for (c in clo) {
      val swatchCtrl = SwatchCell(c, this)
      swatchCtrl.background = this.background
      this.add(swatchCtrl)
    }

    this.revalidate()
  }

  override fun setBackground(bg: Color?) {
    super.setBackground(bg)

    // Propagate color to children.
    val cCount = componentCount
    for (i in 0..<cCount) {
      getComponent(i).background = bg
    }
  }

  @Deprecated("")
  override fun layout() {
    val cCount = componentCount
    if (0 >= cCount || 0 >= width || 0 >= height) {
      return
    }

    // We want a square layout.
    // Determine the rectangle dimension to pack all colors as tightly as possible.
    val cRect = width.toDouble() * height
    val cPerSq = cRect / cCount
    // Size needed for each color control.
    var szDim = Math.floor(Math.sqrt(cPerSq)).toInt()
    // Keep a minimum cell size.
    if (20 > szDim) szDim = 20
    cellSize = szDim

    var cCols = Clamp.clamp(width / cellSize, 1, cCount)
    columns = ThumbMath.ceilDiv(cCount, cCols)
    var elemSz: Int
    var elemH: Int

    // Check the height.
    if (columns * cellSize > this.height) {
      val elemW = Math.floorDiv(width, cCols + 1)
      elemH = Math.floorDiv(height, columns)

      // Reconsider the fitting criteria.
      if (elemH > elemW) {
        cellSize = if (width > elemH) elemH else width
      }
      else {
        // Some tiles will be cut off. Apply reduction adjustments.
        while (columns * cellSize > this.height) {
          cCols++
          // Update element size.
          columns = ThumbMath.ceilDiv(cCount, cCols)
          elemSz = Math.floorDiv(width, cCols)
          elemH = Math.floorDiv(height, columns)

          // Use the smaller dimension.
          if (elemSz > elemH) cellSize = if (width > elemH) elemH else width
          else cellSize = if (width > elemSz) elemSz else width
        }
      }
    }

    // Now we can map all elements to regions.
    var cX = 0
    var cY = 0
    for (colCtrl in 0..<cCount) {
      val cmp = getComponent(colCtrl)
      // Next row?
      if (cX + cellSize > width) {
        cX = 0
        cY += cellSize
      }

      cmp.setBounds(cX, cY, cellSize, cellSize)
      cX += cellSize
    }
  }

  fun fireColorChanged(color: Color) {
    this.firePropertyChange(selectedColorProperty, null, color);
  }

  private companion object {
    private const val selectedColorProperty = ""
  }
}
