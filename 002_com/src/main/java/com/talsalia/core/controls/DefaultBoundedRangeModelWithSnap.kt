/*
 * A range model that pulls a requested value onto a nearby snap value before storing it. The
 * tolerance is a fraction of the maximum.
 */
package com.talsalia.core.controls

import javax.swing.DefaultBoundedRangeModel
import kotlin.math.abs

open class DefaultBoundedRangeModelWithSnap(value: Int, min: Int, max: Int) :
    DefaultBoundedRangeModel(value, 0, min, max) {
    val snapValues: MutableList<Int> = ArrayList()

    override fun setValue(n: Int) {
        var eventValue = n
        if (snapValues.size > 0) {
            // snap to the first value within 1/20 (single snap value) or 1/40 of the maximum
            val threshold = if (snapValues.size == 1) {
                maximum / 20
            } else {
                maximum / 40
            }
            // The first match in list order wins. With maximum 200 and two snap values the
            // threshold is 5, so 103 snaps to 100.
            for (snapValue in snapValues) {
                if (abs(snapValue - n) <= threshold) {
                    eventValue = snapValue
                    break
                }
            }
        }
        super.setValue(eventValue)
    }

    companion object {
        private const val serialVersionUID = -1548894215489244374L
    }

}
