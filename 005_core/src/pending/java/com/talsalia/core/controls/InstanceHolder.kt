package com.talsalia.core.controls

object InstanceHolder {
    @JvmStatic
    val INSTANCE = ArrowButtonPainter()
}
