/*
 * Wraps each string request in an ImageLoadTask with the integer argument and callback, runs it
 * through execute and returns it as a RenderResult.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.RenderResult
import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.controls.thumblist.ThumbTaskQueue

class TextRenderTask
    : ThumbTaskQueue<String>(1)
{
    override fun createTask(a: String, i: Int, m: ResultCallback<String>): RenderResult
    {
        val renderer = ImageLoadTask(this, a, i, m)
        execute(renderer)
        return RenderResult(renderer, i)
    }
}
