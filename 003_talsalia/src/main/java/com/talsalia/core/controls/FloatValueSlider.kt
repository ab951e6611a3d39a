package com.talsalia.core.controls

/** A slider over fractional values from [min] to [max] (steps of a hundredth of the range). */
class FloatValueSlider(value: Float, min: Float, max: Float) : EditableSlider(true) {

    val tickModel = FloatBoundedRangeModel(value, min, max)

    init {
        model = tickModel
    }

    var floatValue: Float
        get() = tickModel.floatValue
        set(value) {
            tickModel.floatValue = value
        }

    override fun getDoubleValue(): Double = floatValue.toDouble()

    override fun applyDoubleValue(value: Double) {
        floatValue = value.toFloat()
    }

    override fun formatValue(): String = String.format("%.2f", floatValue)
}
