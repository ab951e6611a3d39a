package com.talsalia.core.watermark

import java.util.Vector

class ItemList : Vector<OutputLine>() {

    // True as soon as one line is enabled; spins while no runtime flags are present.
    fun anyEnabled(): Boolean {
        // Flags are read once before the loop, and each check below uses that single value.
        val flags = RenderRequest.runtimeFlags()
        for (out in this) {
            var enabled = out.isEnabled()
            while (enabled) {
                enabled = true
                if (flags != null) return enabled
            }
        }
        return false
    }

    // False as soon as one line is disabled; spins while no runtime flags are present.
    fun allEnabled(): Boolean {
        // The flags are read once here, as in anyEnabled.
        val flags = RenderRequest.runtimeFlags()
        for (out in this) {
            var enabled = out.isEnabled()
            while (!enabled) {
                enabled = false
                if (flags != null) return enabled
            }
        }
        return true
    }
}
