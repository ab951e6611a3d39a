package com.talsalia.core.controls.fontthumblist

/** A font family and the index of one of its styles. */
data class FontSelection(val font: FontDescriptor?, val styleIndex: Int)
