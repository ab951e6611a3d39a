package com.talsalia.core

/** Opaque flag of the obfuscator that [NumericStringComparator] reads: null on the ordinary path. */
object ResourceTable {
    @JvmStatic
    fun getEntries(): Array<String>? = null
}
