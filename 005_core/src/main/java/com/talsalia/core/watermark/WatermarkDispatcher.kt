/*
 * Applies options to a host directly, or through a WatermarkAction run by RoundingUtil.
 */
package com.talsalia.core.watermark

import com.talsalia.core.BuildFlags
import com.talsalia.core.RoundingUtil

object WatermarkDispatcher {

    @JvmStatic
    fun dispatch(operation: WatermarkHost, options: Flags) {
        val states = Flags.thumbStates()
        if (BuildFlags.isEnabled()) {
            operation.update(options)
            // With the flag on, non-null states skip the action, while null states run both the
            // direct update and the action.
            if (states != null) {
                return
            }
        }
        RoundingUtil.execute(WatermarkAction(operation, options), "")
    }
}
