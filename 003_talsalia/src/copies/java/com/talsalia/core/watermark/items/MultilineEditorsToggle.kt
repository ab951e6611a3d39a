/*
 * Shows the alignment and line-height editors only while the text item has more than one line.
 * When the buttons cannot be displayed, or LayerPropertyLookup.isEnabled() is false, it switches
 * their visibility at once. Otherwise it asks the container's animator to run an EditorsVisibility
 * change over a band below the add-symbol button, passing a CaretRestorer for the text area.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.LayerPropertyLookup
import com.talsalia.core.controls.BottomPlacement
import com.talsalia.core.controls.ControlsHelper
import com.talsalia.core.controls.FloatValueSlider
import com.talsalia.core.controls.ToggleButtons
import com.talsalia.core.controls.TopPlacement

import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JTextArea

internal class MultilineEditorsToggle(
  private val item: TextWatermarkItem,
  private val alignButtons: ToggleButtons,
  private val alignLabel: JLabel,
  private val lineHeightLabel: JLabel,
  private val lineHeightSlider: FloatValueSlider,
  private val addSymbolButton: JButton,
  private val container: JComponent,
  private val textField: JTextArea
) : () -> Unit {
  fun updateMultilineEditors() {
    val multiline = item.hasMultipleLines()
    // Nothing happens unless the buttons' visibility disagrees with the current line count, so
    // repeated calls with an unchanged line count do nothing.
    if (alignButtons.isVisible != multiline) {
      if (!alignButtons.isDisplayable || !LayerPropertyLookup.isEnabled()) {
        // immediate update instead of animation
        alignLabel.isVisible = multiline
        alignButtons.isVisible = multiline
        lineHeightLabel.isVisible = multiline
        lineHeightSlider.isVisible = multiline
        return
      }

      val addSymbolButtonRect = addSymbolButton.bounds
      // y is the bottom edge of the add-symbol button, and height is the band's lower coordinate.
      // For example, a button ending at 40 with editors 30 and 20 high gives 40+10+30+10+20+10 =
      // 120.
      val y = addSymbolButtonRect.y + addSymbolButtonRect.height
      val padding = 10
      val height = y +
        padding +
        alignButtons.preferredSize.height +
        padding +
        lineHeightSlider.preferredSize.height +
        padding
      val animator = ControlsHelper.getAnimator(container)
      // The caret position is read before the animation starts, so the CaretRestorer gets the
      // position the user had.
      val caretPosition = textField.caretPosition
      animator.animate(
        EditorsVisibility(alignLabel,
          multiline,
          alignButtons,
          lineHeightLabel,
          lineHeightSlider),
        if (multiline) TopPlacement(y, height) else BottomPlacement(y, height),
        200,
        CaretRestorer(textField, caretPosition))
    }
  }

  override fun invoke() {
    updateMultilineEditors()
  }
}
