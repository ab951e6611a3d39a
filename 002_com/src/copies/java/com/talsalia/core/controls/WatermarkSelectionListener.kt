/*
 * Applies a template picked from a list to the controller's template target; a null selection or a
 * reset changes nothing.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ListListener
import com.talsalia.core.watermark.WatermarkTemplate

class WatermarkSelectionListener internal constructor(
    private val controller: WatermarkController
) : ListListener<WatermarkTemplate> {

    override fun onItemSelected(item: WatermarkTemplate?) {
        if (item != null) {
            controller.templateTarget().applyTemplate(item)
        }
    }

    override fun onReset() {}
}
