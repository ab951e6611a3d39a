package com.talsalia.core

/**
 * Static flags that the obfuscator mixed into the code (opaque predicates); their values are the ones
 * that let the ordinary path run.
 */
object RuntimeFlags {
    /** Off: every text macro is offered. */
    val limitedMetadata: Boolean = false

    /** Opaque flag of the obfuscator: on for the ordinary path. */
    @JvmStatic
    fun isActive(): Boolean = true
}
