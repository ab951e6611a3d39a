/*
 * Hooks the font thumbnail renderer into the generic list UI, with a new renderer for each
 * createRenderer call.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.ListUI
import com.talsalia.core.controls.thumblist.ThumbWorkItem

internal class FontThumbRendererProvider : ListUI<FontDescriptor>() {
    override fun createRenderer(): ThumbWorkItem<FontDescriptor> = FontThumbRenderer()
}
