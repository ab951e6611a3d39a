/*
 * Float-valued slider model that stores an integer position in 0..100 and caches the matching
 * float, which is recomputed whenever a state change fires.
 */
package com.talsalia.core.controls

import kotlin.math.roundToInt

// Maps the integer range 0..100 linearly onto floatMin..floatMax
class FloatBoundedRangeModel(value: Float,
                             private val floatMin: Float,
                             private val floatMax: Float
) : DefaultBoundedRangeModelWithSnap(((value - floatMin) * 100 / (floatMax - floatMin)).roundToInt(), 0, 100) {

    private var _floatValue = value

    var floatValue: Float
        get() = _floatValue
        set(value) {
            if (floatValue != value) {
                // This goes through the snapping setValue, so the stored position can land on a
                // snap point.
                this.value = ((value - floatMin) * 100 / (floatMax - floatMin)).roundToInt()
            }
        }

    override fun fireStateChanged() {
        // The value is derived from the rounded integer: with range 0..2, setting 0.333 stores 17
        // and reads back 0.34.
        _floatValue = value * (floatMax - floatMin) / 100f + floatMin
        super.fireStateChanged()
    }

    companion object {
        private const val serialVersionUID = 3062878871673068793L
    }
}
