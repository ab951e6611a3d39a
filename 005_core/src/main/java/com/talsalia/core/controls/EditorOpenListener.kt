/*
 * On a double-click, lays a number editor over the whole slider, seeds it with the slider's
 * current value and gives it focus. A focus listener and a key listener, each built from a commit
 * action and a cleanup action, end the edit. Single and triple clicks are ignored, and each
 * double-click builds a fresh editor.
 */
package com.talsalia.core.controls

import kotlin.jvm.internal.Ref
import java.awt.Rectangle
import java.awt.event.FocusAdapter
import java.awt.event.KeyAdapter
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import kotlin.math.roundToInt

/**
 * Opens the inline [Messages] editor on double-click.
 */
class EditorOpenListener(
    private val slider: EditableSlider,
) : MouseAdapter() {

    override fun mouseClicked(event: MouseEvent) {
        if (event.clickCount != 2) {
            return
        }

        val editor = Messages(10, if (EditableSlider.isDecimal(slider)) 3 else 2)
        if (EditableSlider.isDecimal(slider)) {
            editor.setValue(slider.getDoubleValue())
        } else {
            // Non-decimal sliders get the rounded value, so 4.6 becomes 5.
            editor.setValue(slider.getDoubleValue().roundToInt())
        }

        editor.bounds = Rectangle(0, 0, slider.width, slider.height)

        // The cleanup action needs the listeners, which are created after it
        val focusListener = Ref.ObjectRef<FocusAdapter>()
        val keyListener = Ref.ObjectRef<KeyAdapter>()

        // Leaves the slider unchanged when the editor value is NaN.
        val setValueAction: () -> Unit = SetSliderValueAction(editor, slider)

        val cleanupAction: () -> Unit = RemoveListenersAction(editor, focusListener, keyListener, slider)

        focusListener.element = FocusLostDispatcher(setValueAction, cleanupAction)
        keyListener.element = EditorKeyListener(cleanupAction, setValueAction)

        editor.addFocusListener(focusListener.element)
        editor.addKeyListener(keyListener.element)
        slider.add(editor)
        // The editor must hold focus for a later focus loss to reach focusListener.
        editor.grabFocus()
    }
}
