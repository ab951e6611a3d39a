/*
 * Callable action that detaches the focus and key listeners held in the two references from the
 * target control. It then removes that control from the EditableSlider and invalidates and
 * repaints the slider.
 */
package com.talsalia.core.controls

import java.awt.event.FocusAdapter
import java.awt.event.KeyAdapter

import kotlin.jvm.internal.Ref

internal class RemoveListenersAction (
    private val targetControl: Messages,
    private val focusHost: Ref.ObjectRef<FocusAdapter>,
    private val actionHost: Ref.ObjectRef<KeyAdapter>,
    private val coordinator: EditableSlider
) : Function0<Unit>
{
    override fun invoke()
    {
        // The references are read when the action runs, not when it is built.
        targetControl.removeFocusListener(focusHost.element)
        targetControl.removeKeyListener(actionHost.element)
        coordinator.remove(targetControl)
        coordinator.invalidate()
        coordinator.repaint()
    }

}
