package com.talsalia.core.controls.fontthumblist

/** Where fonts come from: the system, or a folder of font files. */
open class FontSource(val isSystemRegistry: Boolean)
