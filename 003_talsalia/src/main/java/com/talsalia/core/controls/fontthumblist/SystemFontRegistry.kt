package com.talsalia.core.controls.fontthumblist

/** The fonts installed in the system. */
object SystemFontRegistry : FontSource(true)
