/*
 * Range model with zero extent whose setValue moves a requested value onto a nearby entry of
 * snapValues before storing it. When snapValues is empty, values pass through unchanged.
 */
package com.talsalia.core.controls

import javax.swing.DefaultBoundedRangeModel
import kotlin.math.abs

open class DefaultBoundedRangeModelWithSnap(value: Int, min: Int, max: Int) : DefaultBoundedRangeModel(value, 0, min, max) {
    val snapValues = mutableListOf<Int>()

    override fun setValue(newValue: Int) {
        var newValue = newValue
        if (snapValues.size > 0) {
            // Snap to the first snap value within a fraction of the maximum
            val maxDistance = if (snapValues.size == 1) maximum / 20 else maximum / 40
            for (v in snapValues) {
                if (abs(v - newValue) <= maxDistance) {
                    newValue = v
                    break
                }
            }
        }
        super.setValue(newValue)
    }

    companion object {
        private const val serialVersionUID = -1548894215489244374L
    }
}
