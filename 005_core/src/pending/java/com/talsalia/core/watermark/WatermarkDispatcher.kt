package com.talsalia.core.watermark

import com.talsalia.core.FeatureFlags
import com.talsalia.core.RoundingUtil

object WatermarkDispatcher {

    @JvmStatic
    fun dispatch(operation: Operation, options: OptionSet) {
        val states = OptionSet.thumbStates()
        if (FeatureFlags.isEnabled()) {
            operation.execute(options)
            if (states != null) {
                return
            }
        }
        RoundingUtil.execute(ApplyWatermarkAction(operation, options), "")
    }
}
