package com.talsalia.core.controls

abstract class EditableSlider(private val decimal: Boolean) : Slider() {
    companion object {
        private const val serialVersionUID = 5827187406940053690L
    }

    init {
        paintValue = true
        addMouseListener(SliderMouseListener(this))
    }

    abstract fun getDoubleValue(): Double

    abstract fun applyDoubleValue(value: Double)

    open fun setDoubleValue(d: Double) {
        this.applyDoubleValue(d)
    }

}
