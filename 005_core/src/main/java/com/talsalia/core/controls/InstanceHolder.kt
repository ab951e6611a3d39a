/*
 * Holds one shared ArrowButtonPainter, created when this object initializes.
 */
package com.talsalia.core.controls

object InstanceHolder {
    @JvmStatic
    internal val INSTANCE = ArrowButtonPainter()
}
