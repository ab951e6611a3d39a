/*
 * Shows or hides the alignment and line-height editors of a text watermark so they match whether
 * its text is multiline. Each invoke compares the multiline flag with the align buttons'
 * visibility and returns when they agree. If the buttons are not displayable or animation is off,
 * the four editors are toggled directly. Otherwise the enclosing side panel animates the change
 * with a vertical split effect, and the text area's caret position, captured beforehand, is handed
 * to CaretRestore.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.AnimationSupport
import com.talsalia.core.controls.ComponentUtils
import com.talsalia.core.controls.FloatValueSlider
import com.talsalia.core.controls.PopupPlacement
import com.talsalia.core.controls.ToggleButtons
import com.talsalia.core.controls.VerticalSplitEffect
import com.talsalia.core.controls.VerticalSplitReverseEffect
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JTextArea

class MultilineEditorsVisibility(
    private val textWatermarkItem: TextWatermarkItem,
    private val alignButtons: ToggleButtons,
    private val alignLabel: JLabel,
    private val lineHeightLabel: JLabel,
    private val lineHeightSlider: FloatValueSlider,
    private val addSymbolButton: JButton,
    private val component: JComponent,
    private val textField: JTextArea
) : () -> Unit {

    override fun invoke() {
        val multiline = textWatermarkItem.isMultiline

        // The align buttons' visibility stands for all four editors, so repeated calls with no
        // change do nothing.
        if (alignButtons.isVisible == multiline) {
            return
        }

        if (!alignButtons.isDisplayable || !AnimationSupport.isAnimationEnabled()) {
            alignLabel.setVisible(multiline)
            alignButtons.setVisible(multiline)
            lineHeightLabel.setVisible(multiline)
            lineHeightSlider.setVisible(multiline)
            return
        }

        val addCharBounds = addSymbolButton.bounds
        // The split starts at the bottom edge of the add-symbol button: y 40 and height 20 give
        // 60.
        val animationX = addCharBounds.y + addCharBounds.height

        // Adds both editors' preferred heights plus three 10-pixel gaps: for heights 30 and 25
        // this is 60 + 10 + 30 + 10 + 25 + 10 = 145.
        val animationHeight = animationX + 10 + alignButtons.preferredSize.height + 10 + lineHeightSlider.preferredSize.height + 10

        val sidePanel = ComponentUtils.findAncestor(component)

        val caretPosition = textField.caretPosition

        // The reverse effect is used when the editors are appearing and the plain effect when they
        // are being hidden.
        val effect: PopupPlacement = if (multiline) {
            VerticalSplitReverseEffect(animationX, animationHeight)
        } else {
            VerticalSplitEffect(animationX, animationHeight)
        }

        sidePanel.animate(
            MultilineAlignmentAnimation(alignLabel, multiline, alignButtons, lineHeightLabel, lineHeightSlider),
            effect,
            200,
            CaretRestore(textField, caretPosition)
        )
    }

    companion object {
        private const val serialVersionUID = 5756336983742894337L
    }
}
