/*
 * Loads string thumbnails: each request queues a ThumbnailLoadTask on the inherited executor and
 * at once returns a ThumbnailResult holding that task and width.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ImageLoadCallback
import com.talsalia.core.controls.thumblist.ThumbExecutor
import com.talsalia.core.controls.thumblist.ThumbnailResult

class StringItemFactory :
    ThumbExecutor<String>(1) {
    override fun loadThumb(value: String, width: Int, callback: ImageLoadCallback<String>): ThumbnailResult {
        val task = ThumbnailLoadTask(this, value, width, callback)
        submit(task)

        return ThumbnailResult(task, width)
    }
}
