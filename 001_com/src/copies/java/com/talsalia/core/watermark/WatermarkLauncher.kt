package com.talsalia.core.watermark

import com.talsalia.core.Numbers
import com.talsalia.core.BuildFlags

/**
 * Fires a render, either in place or through [Numbers.runOnThread].
 */
object WatermarkLauncher {

    /** Name given to the render thread. */
    private val threadName = ""

    /**
     * Runs [model]'s render process against [request], in place when
     * [BuildFlags.isEnabled] holds and otherwise through [Numbers.runOnThread].
     */
    fun launch(model: WatermarkModel, request: RenderRequest) {
        val flags = RenderRequest.runtimeFlags()
        if (BuildFlags.isEnabled()) {
            model.render(request)
            // Without runtime flags the render is also handed to the thread.
            if (flags != null) {
                return
            }
        }
        Numbers.runOnThread({ model.render(request) }, threadName)
    }
}
