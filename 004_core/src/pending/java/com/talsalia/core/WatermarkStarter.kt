/*
 * Callback that starts a WatermarkTask from the settings' name and prefix texts and reports
 * results to the view through a WatermarkCallback. It starts nothing when the settings state is 1,
 * when either text is empty, or when the view's handle already has a current value.
 */
package com.talsalia.core

import com.talsalia.core.watermark.WatermarkTask

internal class WatermarkStarter(
    private val settings: WatermarkSettings,
    private val view: WatermarkView,
    private val mode: Int,
) : (Unit) -> Unit {

    override fun invoke(p1: Unit) {
        if (settings.state() == 1) {
            return
        }
        if (settings.nameText().isEmpty() || settings.prefixText().isEmpty()) {
            return
        }

        // A non-null current value means something is already held, so a second task is not
        // started beside it.
        if (view.handle().current() != null) {
            return
        }

        val task = WatermarkTask(textKey, settings.nameText(), settings.prefixText(), mode)
        // The callback gets the task as well as the view.
        task.execute(WatermarkCallback(view, task))
    }

    private companion object {
        /**
         * Decoded once when the class is initialized and shared by every invocation.
         */
        val textKey: String = decode("".toCharArray())

        // XOR-decodes the stored literal with a seed and a 7-entry key cycle
        private fun decode(chars: CharArray): String {
            var i = 0
            do {
                val key = when (i % 7) {
                    0 -> 103
                    1 -> 83
                    2 -> 108
                    3 -> 106
                    4 -> 38
                    5 -> 66
                    else -> 109
                }
                chars[i] = (chars[i].code xor (42 xor key)).toChar()
                i++
            } while (i < chars.size)
            // Interning makes equal decoded keys the same pooled instance.
            return String(chars).intern()
        }
    }
}
