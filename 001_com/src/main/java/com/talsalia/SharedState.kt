package com.talsalia

/** Obfuscator leftover: a static slot some constructors fill off the ordinary path. */
object SharedState {
    @JvmStatic
    var values: Array<String?>? = null
}
