package com.talsalia.core

/** Static flags the obfuscator mixed into the code (opaque predicates), with the values of the ordinary path. */
object BuildFlags {
    @JvmStatic
    fun isEnabled(): Boolean = false

    /** Set on the ordinary path: [TextUtil.isEmpty] then looks at every character. */
    @JvmStatic
    fun getFlags(): IntArray? = FLAGS

    private val FLAGS = IntArray(0)
}
