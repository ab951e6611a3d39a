/*
 * Keeps one ControlState, built when the object initializes, with a static getter for Java
 * callers.
 */
package com.talsalia.core.controls

object SharedHolder {
    @JvmStatic
    val instance: ControlState = ControlState()
}
