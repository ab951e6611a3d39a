/*
 * A Swing action that clears the controller's watermark images. It registers itself as a watermark
 * listener so that it stays enabled only while at least one image is present. Property events are
 * ignored.
 */
package com.talsalia.video.controllers

import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.core.watermark.WatermarkEvent
import com.talsalia.core.watermark.WatermarkListener
import com.talsalia.core.watermark.WatermarkPropertyEvent
import com.talsalia.reportException

import java.awt.event.ActionEvent

import javax.swing.AbstractAction

internal class ClearAction(
    private val controller: VideoListController,
) : AbstractAction(Messages.get(Labels.VIDEOS_CONTROLLER_CLEAR)), WatermarkListener {
    init {
        controller.watermark.addListener(this)
        // Sets the first state here, since no change event has fired yet.
        updateEnabled()
    }

    override fun actionPerformed(e: ActionEvent) {
        // Errors go to reportException rather than escaping into the Swing event handler.
        try {
            controller.watermark.clear()
        } catch (t: Throwable) {
            reportException(t)
        }
    }

    override fun onChange(event: WatermarkEvent) {
        updateEnabled()
    }

    override fun onPropertyChanged(event: WatermarkPropertyEvent) {}

    private fun updateEnabled() {
        isEnabled = controller.watermark.images.size() > 0
    }
}
