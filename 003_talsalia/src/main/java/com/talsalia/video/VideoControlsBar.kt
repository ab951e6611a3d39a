package com.talsalia.video

import com.talsalia.core.watermark.WatermarkEvent
import com.talsalia.core.watermark.WatermarkListener
import com.talsalia.core.watermark.WatermarkPropertyEvent
import com.talsalia.reportException
import java.awt.BorderLayout
import java.awt.Container
import java.awt.event.HierarchyEvent
import java.io.File
import javax.swing.DefaultComboBoxModel
import javax.swing.JComboBox
import javax.swing.JPanel
import javax.swing.JSlider

/**
 * The bar under the edit canvas: which of the videos is edited (the watermark may be adjusted for each),
 * and a slider through its frames.
 */
class VideoControlsBar(private val editor: VideoWatermarkEdit, private val owner: VideoWatermark) :
    JPanel(BorderLayout(10, 0)), WatermarkListener {

    private val videos = JComboBox<String>()
    private val frames = JSlider(0, 0, 0)

    init {
        videos.addActionListener { showSelected() }
        frames.addChangeListener { editor.setPosition(frames.value) }
        frames.isEnabled = false
        add(videos, BorderLayout.WEST)
        add(frames, BorderLayout.CENTER)
        editor.setOnComplete {
            frames.maximum = editor.getTask()?.frameCount() ?: 0
            frames.isEnabled = frames.maximum > 0
        }
        owner.addListener(this)
        addHierarchyListener { e ->
            if (e.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && isShowing) reload()
        }
    }

    /** Lists the videos of the document again, keeping the one edited when it is still there. */
    private fun reload() {
        val paths = owner.images.paths()
        val model = DefaultComboBoxModel(paths.map { File(it).name }.toTypedArray())
        val index = paths.indexOf(editor.currentPath)
        videos.model = model
        videos.selectedIndex = if (index >= 0) index else if (paths.isEmpty()) -1 else 0
    }

    private fun showSelected() {
        val index = videos.selectedIndex
        if (index < 0 || index >= owner.images.size()) return
        val path = owner.images.path(index)
        if (path == editor.currentPath) return
        try {
            frames.value = 0
            frames.isEnabled = false
            editor.loadImage(path)
        } catch (e: Exception) {
            frames.isEnabled = frames.maximum > 0
            reportException(e)
        }
    }

    override fun onChange(event: WatermarkEvent) {
        if (event.type == com.talsalia.core.watermark.Flags.TYPE_FILES && isShowing) reload()
    }

    override fun onPropertyChanged(event: WatermarkPropertyEvent) {}

    companion object {
        private var toggled = false

        /** The bar among the children of [parent], or null. */
        @JvmStatic
        fun find(parent: Container): VideoControlsBar? = parent.components.firstOrNull { it is VideoControlsBar } as VideoControlsBar?

        /** Opaque flag of the obfuscator, with the value of the ordinary path. */
        @JvmStatic
        fun isToggled(): Boolean = toggled

        @JvmStatic
        fun setToggled(value: Boolean) {
            toggled = value
        }
    }
}
