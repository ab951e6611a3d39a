package com.talsalia.video.controllers

import com.talsalia.core.BaseView
import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.core.controls.AutoScaleSettingsAction
import com.talsalia.core.controls.CopyrightAction
import com.talsalia.video.VideoWatermark
import net.miginfocom.swing.MigLayout
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/** The output settings step: the format preset, adjusting the watermark to each video, the copyright. */
class VideoOutputController(private val owner: VideoWatermark) : BaseView() {

    override fun getTitle(): String = Messages.get(Labels.OUTPUT_SETTINGS_CONTROLLER_TITLE)

    override fun getDescription(): String = Messages.get(Labels.OUTPUT_SETTINGS_CONTROLLER_DESCRIPTION)

    override fun createUI(): JComponent {
        val settings = owner.getVideoWatermark()
        val panel = JPanel(MigLayout("wrap 3, insets 30", "[right][300!][]"))
        val presets = JComboBox(PresetOptions.getOptions())
        // A stored preset outside the list is clamped into range, e.g. a stored 7 with five
        // options selects index 4.
        presets.selectedIndex = settings.preset.coerceIn(0, presets.itemCount - 1)
        // The index is stored as it is, so the option order must match VideoWatermarkSettings,
        // where 0 keeps the input's format and higher values pick an encoder and container pair.
        presets.addActionListener { settings.preset = presets.selectedIndex }
        panel.add(JLabel(Messages.get(Labels.OUTPUT_SETTINGS_CONTROLLER_FORMAT)))
        panel.add(presets, "growx, wrap")

        val autoScale = JCheckBox(Messages.get(Labels.OUTPUT_SETTINGS_CONTROLLER_AUTO_SCALE), settings.relativeLayout)
        autoScale.addActionListener { settings.relativeLayout = autoScale.isSelected }
        // "skip 1" leaves the label column empty so the checkbox lines up under the combo box.
        panel.add(autoScale, "skip 1")
        panel.add(helpButton(AutoScaleSettingsAction()))

        val copyright = JTextField(settings.copyright)
        copyright.document.addDocumentListener(object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent) = update()
            override fun removeUpdate(e: DocumentEvent) = update()
            override fun changedUpdate(e: DocumentEvent) = update()
            private fun update() {
                settings.copyright = copyright.text
            }
        })
        panel.add(JLabel(Messages.get(Labels.OUTPUT_SETTINGS_CONTROLLER_METADATA_COPYRIGHT)))
        panel.add(copyright, "growx")
        panel.add(helpButton(CopyrightAction()))
        return panel
    }

    private fun helpButton(action: Action): JButton {
        val button = JButton(action)
        // The help buttons show a question mark in place of the action's own name.
        button.text = "?"
        return button
    }

    /** Next: processing starts. */
    override fun createDefaultAction(): Action = object : AbstractAction(Messages.get(Labels.OUTPUT_SETTINGS_CONTROLLER_START)) {
        override fun actionPerformed(e: ActionEvent?) {
            presenter?.setView(STEP_PROCESSING)
        }
    }

    companion object {
        private const val STEP_PROCESSING = 3
    }
}
