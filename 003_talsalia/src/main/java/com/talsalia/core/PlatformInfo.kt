package com.talsalia.core

/** Static flags the obfuscator mixed into the code (opaque predicates), with the values of the ordinary path. */
object PlatformInfo {
    /** Off: frames of a video are read in the background. */
    @JvmStatic
    fun isSynchronous(): Boolean = false

    @JvmStatic
    fun isRestricted(): Boolean = false

    @JvmStatic
    fun getMode(): Int = 1

    /** Whether the program runs on macOS. */
    @JvmStatic
    fun isMac(): Boolean = System.getProperty("os.name", "").startsWith("Mac")
}
