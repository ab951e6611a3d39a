package com.talsalia.core.controls

import javax.swing.BoundedRangeModel
import javax.swing.event.ChangeListener

/**
 * A colour held as channels, each a range model (for example hue, saturation, brightness). Listeners hear
 * of every change once, also when several channels change between [beginUpdate] and [endUpdate].
 */
abstract class ChannelColorModel(private val models: Array<BoundedRangeModel>) {

    private var listeners: List<() -> Unit> = emptyList()
    private var updating = 0
    private var changed = false

    private val channelListener = ChangeListener {
        if (updating > 0) changed = true else fireChanged()
    }

    init {
        models.forEach { it.addChangeListener(channelListener) }
    }

    fun getModels(): Array<BoundedRangeModel> = models

    fun getComponent(index: Int): Int = models[index].value

    fun setComponent(index: Int, value: Int) {
        models[index].value = value
    }

    fun addListener(listener: () -> Unit) {
        listeners = listeners + listener
    }

    fun removeListener(listener: () -> Unit) {
        listeners = listeners - listener
    }

    fun beginUpdate() {
        updating++
    }

    fun endUpdate() {
        if (--updating == 0 && changed) {
            changed = false
            fireChanged()
        }
    }

    private fun fireChanged() {
        listeners.forEach { it() }
    }

    abstract fun getRgb(): Int

    abstract fun setRgb(i: Int)

    /** The wheel marks the chosen colour (always, as the model always holds one). */
    fun isMarkerShown(): Boolean = true
}
