/*
 * Next button of the video list step: it listens to the document, is enabled only while the
 * document holds videos, and moves the presenter to the edit step when pressed.
 */
package com.talsalia.video.controllers

import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.core.watermark.WatermarkEvent
import com.talsalia.core.watermark.WatermarkListener
import com.talsalia.core.watermark.WatermarkPropertyEvent
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

/** Next of the Videos step: goes to the Edit step; enabled while there are videos. */
class PrimaryAction(private val controller: VideoListController) :
    AbstractAction(Messages.get(Labels.NEXT_STEP)), WatermarkListener {

    init {
        controller.watermark.addListener(this)
        // The enabled state is set once at construction, because onChange only runs on later
        // changes.
        isEnabled = !controller.watermark.images.isEmpty()
    }

    override fun actionPerformed(e: ActionEvent?) {
        controller.presenter?.setView(STEP_EDIT)
    }

    override fun onChange(event: WatermarkEvent) {
        isEnabled = !controller.watermark.images.isEmpty()
    }

    override fun onPropertyChanged(event: WatermarkPropertyEvent) {}

    companion object {
        private const val STEP_EDIT = 1
    }
}
