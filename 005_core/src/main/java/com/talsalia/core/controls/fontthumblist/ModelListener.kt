package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.RenderResult
import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.controls.thumblist.ThumbList
import com.talsalia.core.controls.thumblist.ThumbTaskQueue
import java.awt.Font

/**
 * Makes the thumbnails of a [FontThumbList] on one worker thread: the name of each family written in its own
 * face ([ThumbnailLoadTask]), as large as a cell of the list. [sampleText] is the text of the text item the list
 * edits; the cells of the families that cannot show it are dimmed ([FontThumbCell]).
 */
class ModelListener : ThumbTaskQueue<FontDescriptor>(1) {
    /** The text the font is chosen for; empty for none. */
    var sampleText: String = ""

    /** Whether the system's families are previewed in [font] rather than in their own faces: never, each shows itself. */
    val isBold: Boolean = false

    /** The face a preview falls back to when a family cannot write its own name. */
    val font: Font
        get() = FontRegistry.getFallbackFont()

    /** Queues the preview of [item] at the cell size of the list; none while the list is not laid out. */
    override fun createTask(item: FontDescriptor, version: Int, callback: ResultCallback<FontDescriptor>): RenderResult? {
        val layout = (listener as? ThumbList<*>)?.listLayout ?: return null
        if (layout.itemWidth <= 0 || layout.itemHeight <= 0) {
            return null
        }
        val task = ThumbnailLoadTask(this, item, callback, layout)
        execute(task)
        return RenderResult(task, version)
    }
}
