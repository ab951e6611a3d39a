package com.talsalia.core

/**
 * Static value that the obfuscator mixed into the code (an opaque predicate compared with a blanked
 * constant); its value is the one that lets the ordinary path run.
 */
object AppRegistry {
    val lazyRegistry: String = ""
}
