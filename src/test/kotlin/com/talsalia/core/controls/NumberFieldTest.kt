/*
 * Checks the number field in two ways: the field a slider opens on a double click, and a field
 * made directly. Keystrokes are judged at the document, so each test inserts text at the end of
 * the document and reads the text back to see which inserts were refused. Enter is sent by calling
 * the field's key listeners directly.
 */
package com.talsalia.core.controls

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent

/** The number field that a double click opens over a slider refuses keystrokes that make no number of its kind. */
class NumberFieldTest {

    /**
     * Appends through the document instead of setting text, so the field's insert check sees each
     * string as typed input.
     */
    private fun type(field: Messages, text: String) = field.document.insertString(field.document.length, text, null)

    @Test
    fun doubleClickOnDecimalSliderOpensFieldThatKeepsTwoDecimals() {
        val slider = FloatValueSlider(0.25f, 0f, 1f)
        // A click count of 2 at (5,5) makes this a double click, which opens the field over the
        // slider.
        slider.dispatchEvent(MouseEvent(slider, MouseEvent.MOUSE_CLICKED, 0L, 0, 5, 5, 2, false))
        val field = slider.components.filterIsInstance<Messages>().single()
        assertEquals("0.25", field.text)

        // Appending gives "0.257", three decimals, and the text must stay "0.25".
        type(field, "7")
        assertEquals("0.25", field.text)

        field.text = "0.5"
        val enter = KeyEvent(field, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER, '\n')
        // The Enter press goes straight to each listener, without the event queue, and must commit
        // 0.5 to the slider.
        field.keyListeners.forEach { it.keyPressed(enter) }
        assertEquals(0.5, slider.getDoubleValue(), 0.001)
    }

    @Test
    fun wholeNumberFieldRefusesLettersAndPointsButTakesAMinusSign() {
        val field = Messages(10, 2)
        // "12a" is refused as one insert, so not even its digits are kept.
        type(field, "12a")
        assertEquals("", field.text)
        type(field, "-")
        type(field, "15")
        assertEquals("-15", field.text)
        type(field, ".5")
        assertEquals("-15", field.text)
        type(field, "123456789")
        assertEquals("-15", field.text)
    }

    @Test
    fun decimalValueIsWrittenSoTheFieldAcceptsIt() {
        val field = Messages(10, 3)
        // In double arithmetic 0.1 + 0.2 is 0.30000000000000004, and the field must write "0.3".
        // 1.0E-7 must be written as "0", not in exponent form.
        field.setValue(0.1 + 0.2)
        assertEquals("0.3", field.text)
        field.setValue(1.0E-7)
        assertEquals("0", field.text)
    }
}
