/*
 * Shows or hides the alignment and line-height editors of a text watermark as its text switches
 * between single and multiple lines, and can be called as a no-argument function. If the editors
 * are not displayable or ButtonUtil.isPressed is false, their visibility is switched at once. The
 * change is then animated by the component's AnimationHost with a wipe over the area below
 * addSymbolButton, unless it was switched directly in preview mode.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.ButtonUtil
import com.talsalia.core.controls.AnimationHost
import com.talsalia.core.controls.FloatValueSlider
import com.talsalia.core.controls.SplitWipeFilter
import com.talsalia.core.controls.ToggleButtons
import com.talsalia.core.controls.VerticalWipe
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JTextArea

class EditorsVisibilityAction(
    private val item: TextWatermarkItem,
    private val alignButtons: ToggleButtons,
    private val alignLabel: JLabel,
    private val lineHeightLabel: JLabel,
    private val lineHeightSlider: FloatValueSlider,
    private val addSymbolButton: JButton,
    private val c: JComponent,
    private val textField: JTextArea
) : Function0<Unit> {
    /**
     * Update states of editor components depending on current text multi line state
     */
    fun updateEditorsVisibility() {
        val v = WatermarkItem.isPreviewMode
        val t = item.hasMultipleLines
        // Nothing happens while the editors' visibility already matches the multi-line state.
        if (alignButtons.isVisible != t) {
            if (!alignButtons.isDisplayable || !ButtonUtil.isPressed) {
                alignLabel.isVisible = t
                alignButtons.isVisible = t
                lineHeightLabel.isVisible = t
                lineHeightSlider.isVisible = t
                if (v) return
            }
            val y = addSymbolButton.bounds.let { it.y + it.height }
            // The wipe band runs from the bottom of addSymbolButton over both editor rows and
            // three 10-pixel gaps. For example, a bottom of 40, buttons 24 high and a slider 30
            // high give a band from 40 to 124.
            val y1 = y + 10 + alignButtons.preferredSize.height + 10 + lineHeightSlider.preferredSize.height + 10
            val animationHost = AnimationHost.getHandle(c)
            // The caret position is captured before the animation starts and handed to
            // CaretRestore.
            val caretPosition = textField.caretPosition
            // Showing uses VerticalWipe and hiding uses SplitWipeFilter, both with a duration of
            // 200.
            animationHost.start(
                EditorsAnimation(alignLabel, t, alignButtons, lineHeightLabel, lineHeightSlider),
                if (t) VerticalWipe(
                    visibles = y,
                    invisibles = y1
                ) else SplitWipeFilter(y, y1),
                200,
                CaretRestore(textField, caretPosition))
        }
    }

    override fun invoke() = updateEditorsVisibility()
}
