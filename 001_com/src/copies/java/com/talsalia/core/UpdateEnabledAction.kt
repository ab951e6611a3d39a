/*
 * Swing action that processes the owner's batch when triggered. It listens to the batch and
 * enables itself only while the batch holds at least one item. Each update event recalculates the
 * enabled state.
 */
package com.talsalia.core

import com.talsalia.core.watermark.WatermarkChange
import com.talsalia.core.watermark.WatermarkEvent
import com.talsalia.core.watermark.WatermarkListener
import com.talsalia.reportException
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

/** Enabled only while the owner's batch holds at least one item. */
internal class UpdateEnabledAction(
    private val owner: PicturesController,
    name: String,
) : AbstractAction(name), WatermarkListener {

    init {
        // Registers before the first check so later batch updates keep the state current.
        owner.batch.addListener(this)
        updateEnabled()
    }

    override fun actionPerformed(e: ActionEvent) {
        try {
            owner.batch.process()
        } catch (th: Throwable) {
            // Errors from processing are reported here instead of being thrown into the Swing
            // event thread.
            reportException(th)
        }
    }

    override fun onUpdate(event: WatermarkEvent) = updateEnabled()

    /**
     * Reset events leave the enabled state as it is.
     */
    override fun onReset(change: WatermarkChange) = Unit

    private fun updateEnabled() {
        isEnabled = owner.batch.items.count() > 0
    }
}
