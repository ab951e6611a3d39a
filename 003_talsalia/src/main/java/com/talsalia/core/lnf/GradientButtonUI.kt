/*
 * Fills a Swing button with a vertical gradient chosen by the button model's state and outlines it
 * in the theme accent color on rollover. installDefaults picks black or white text from the
 * background's luminance. paintBackground calls the overridable paintFill and paintBorder, which
 * subclasses replace to change the shape. getGradientPaint keeps one cached gradient per state and
 * rebuilds it when the height changes.
 */
package com.talsalia.core.lnf

import com.talsalia.core.imaging.StrokeStyles
import com.talsalia.core.imaging.luminance
import com.talsalia.core.imaging.scaleColor
import java.awt.Color
import java.awt.Font
import java.awt.GradientPaint
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.border.EmptyBorder

open class GradientButtonUI(private val background: Color) : BaseButtonUI() {
  /**
   * Each of the four gradient fields is created lazily by getGradientPaint and replaced when the
   * button height differs.
   */
  private var normalGradient: GradientPaint? = null
  private var pressedGradient: GradientPaint? = null
  private var disabledGradient: GradientPaint? = null
  private var rolloverGradient: GradientPaint? = null

  /** How far the fill of a segment in a row of buttons reaches past its inner edges: far enough to hide the round corner. */
  protected val offset = _arc

  /** The line between two segments of a row of buttons. */
  protected val separatorColor: Color = baseColor

  override fun installDefaults(button: AbstractButton) {
    super.installDefaults(button)
    button.isOpaque = false
    button.border = EmptyBorder(4, 12, 4, 12)
    // A luminance above 150 counts as light: light backgrounds get black text, and dark ones get
    // white bold text.
    val isLight = background.luminance() > 150
    button.foreground = if (isLight) Color.black else Color.white
    if (!isLight) {
      button.font = button.font.deriveFont(Font.BOLD)
    }
  }

  override fun applyTextColor(graphics: Graphics, button: AbstractButton) {
    val model = button.model
    // Only an enabled white-background button that is selected, armed or pressed gets white text.
    // Otherwise the foreground set in installDefaults is used.
    graphics.color = if (
      model.isEnabled && background == Color.white &&
      (model.isSelected || model.isArmed || model.isPressed)
    ) {
      Color.white
    } else {
      button.foreground
    }
  }

  override fun paint(g: Graphics, c: JComponent) {
    if (getOpacity(c) != 0f) {
      super.paint(g, c)
    }
  }

  override fun paintBackground(graphics: Graphics, button: AbstractButton) {
    val g2 = graphics as Graphics2D
    paintFill(g2, button, button.width, button.height)

    // The outline is drawn only for an enabled button under the mouse.
    if (button.model.isEnabled && button.model.isRollover) {
      paintBorder(g2, button.width, button.height)
    }
  }

  protected open fun paintFill(g2: Graphics2D, button: AbstractButton, width: Int, height: Int) {
    g2.color = baseColor
    g2.fillRoundRect(0, 0, width, height, _arc, _arc)
    g2.paint = getGradientPaint(button)
    g2.fillRoundRect(1, 1, width - 2, height - 2, _arc, _arc)
  }

  protected open fun paintBorder(g2: Graphics2D, width: Int, height: Int) {
    g2.stroke = StrokeStyles.outlineStroke
    g2.color = Theme.accentColor
    g2.drawRoundRect(1, 1, width - 3, height - 3, _arc, _arc)
  }

  // Cached gradients are reused while the button height stays the same
  protected fun getGradientPaint(button: AbstractButton): GradientPaint {
    val configs = Theme.configs()
    val model = button.model

    return if (model.isEnabled) {
      // Selected, armed and pressed share one gradient, and this is tested before rollover, so a
      // pressed button under the mouse paints as pressed.
      if (model.isSelected || model.isArmed || model.isPressed) {
        val pg = pressedGradient
        // The cache test compares the gradient's end y with the current height; e.g. a gradient
        // built at height 24 ends at y 24, so after a resize to 30 it is rebuilt.
        if (pg != null && pg.point2.y == button.height.toDouble()) {
          return pg
        } else if (configs != null && background == Color.white) {
          GradientPaint(
            0f,
            (button.height / 2).toFloat(),
            Theme.accentColor,
            0f,
            button.height.toFloat(),
            Theme.accentColor.scaleColor(0.95f),
          ).also { pressedGradient = it }
        } else {
          GradientPaint(
            0f,
            (button.height / 2).toFloat(),
            background.scaleColor(0.7f),
            0f,
            button.height.toFloat(),
            background.scaleColor(0.65f),
          ).also { pressedGradient = it }
        }
      } else if (model.isRollover) {
        val rg = rolloverGradient
        if (rg != null && rg.point2.y == button.height.toDouble()) {
          return rg
        } else {
          GradientPaint(
            0f,
            (button.height / 2).toFloat(),
            background.scaleColor(1.05f),
            0f,
            button.height.toFloat(),
            background.scaleColor(1.1f),
          ).also { rolloverGradient = it }
        }
      } else {
        val ng = normalGradient
        if (ng != null && ng.point2.y == button.height.toDouble()) {
          return ng
        } else {
          GradientPaint(
            0f,
            (button.height / 2).toFloat(),
            background,
            0f,
            button.height.toFloat(),
            background.scaleColor(0.95f),
          ).also { normalGradient = it }
        }
      }
    } else {
      // Disabled buttons use a fixed light gray gradient whatever the background.
      val gg = disabledGradient
      if (gg != null && gg.point2.y == button.height.toDouble()) {
        return gg
      } else {
        GradientPaint(
          0f,
          (button.height / 2).toFloat(),
          Color.lightGray,
          0f,
          button.height.toFloat(),
          Color.lightGray.scaleColor(0.95f),
        ).also { disabledGradient = it }
      }

    }
  }
}
