package com.talsalia.core

// The obfuscator's opaque guard around the subscription dialog (not a licence check): the dialog's ordinary path
// runs with the guard unset and only stores it.
private var guard: Array<Any?>? = null

fun verifyGuard(): Array<Any?>? = guard

fun isActivated(): Boolean = guard != null

fun updateGuard(values: Array<Any?>) {
    guard = values
}
