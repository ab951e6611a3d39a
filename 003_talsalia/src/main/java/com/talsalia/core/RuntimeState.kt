package com.talsalia.core

/** An opaque state of the obfuscator, read and written back by painting code; it configures nothing. */
object RuntimeState {
    private var state = 0

    @JvmStatic
    fun current(): Int = state

    @JvmStatic
    fun update(value: Int) {
        state = value
    }
}
