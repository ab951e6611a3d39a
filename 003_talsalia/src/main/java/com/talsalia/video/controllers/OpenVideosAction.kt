/*
 * A Swing action that shows a file-open dialog and hands the chosen paths to the model of the
 * given thumbnail list. The dialog label is computed once, when the companion loads, by XOR-ing
 * each stored character. An empty selection adds nothing, and any thrown error is passed to
 * reportException.
 */
package com.talsalia.video.controllers

import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.core.FileUtils
import com.talsalia.reportException

import java.awt.event.ActionEvent

import javax.swing.AbstractAction

class OpenVideosAction internal constructor(
    private val thumbList: VideoThumbList,
    label: String,
) : AbstractAction(label) {

    override fun actionPerformed(e: ActionEvent) {
        try {
            FileUtils.openFileDialog(
                Messages.get(Labels.VIDEOS_CONTROLLER_OPEN_DIALOG_TITLE),
                dialogLabel,
                Messages.get(Labels.OPEN_DIALOG_FILTER_VIDEOS),
                true,
                true,
                true,
            ) { files -> addFiles(thumbList, files) }
        } catch (t: Throwable) {
            reportException(t)
        }
    }

    private companion object {
        // Reverses the per-character XOR scrambling of the stored text
        fun decodeDialogLabel(): String {
            val chars = "".toCharArray()
            for (i in chars.indices) {
                // The mask repeats every seven characters. Each character is XOR-ed with the mask
                // combined with a fixed constant, so running the same step twice gives back the
                // input.
                val mask = when (i % 7) {
                    0 -> 95
                    1 -> 84
                    2 -> 26
                    3 -> 122
                    4 -> 18
                    5 -> 90
                    else -> 29
                }
                chars[i] = (chars[i].code xor (65 xor mask)).toChar()
            }
            return String(chars).intern()
        }

        private val dialogLabel: String = decodeDialogLabel()

        private fun addFiles(list: VideoThumbList, files: Array<String>) {
            // Skipping an empty array keeps the model from getting an empty add call.
            if (files.isNotEmpty()) {
                VideoThumbList.getModel(list).addFiles(files.asList())
            }
        }
    }
}
