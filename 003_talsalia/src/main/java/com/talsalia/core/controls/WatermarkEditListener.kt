package com.talsalia.core.controls

/** Hears of files dropped on the edit canvas; inactive while nothing may be dropped. */
interface WatermarkEditListener {
    fun setActive(active: Boolean)

    fun onFilesDropped(files: List<String>)
}
