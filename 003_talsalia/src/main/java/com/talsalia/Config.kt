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
}
