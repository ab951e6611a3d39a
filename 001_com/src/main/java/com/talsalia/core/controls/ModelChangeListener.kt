package com.talsalia.core.controls

import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener

/** Shows the watermarks of the model again in [list] once they change. */
internal class ModelChangeListener(private val list: WatermarkThumbList) : ChangeListener {
    override fun stateChanged(e: ChangeEvent?) {
        list.reload()
    }
}
