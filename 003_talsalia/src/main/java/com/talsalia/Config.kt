package com.talsalia

/** Build settings of the program. */
object Config {
    /** Debug builds start the diagnostic actions ([com.talsalia.core.Diagnostics]). */
    @JvmStatic
    val debugMode: Boolean = java.lang.Boolean.getBoolean("watermark.debug")

    /** Release builds (not debug ones). */
    @JvmStatic
    val isRelease: Boolean
        get() = !debugMode

    /** Font lists prefer the alternate family names. */
    @JvmStatic
    val useAlternateNames: Boolean = false

    /** Builds of the hidden variant paint some controls (the brightness slider) see-through; this is not one. */
    @JvmStatic
    val IS_HIDDEN_APP: Boolean = false
}
