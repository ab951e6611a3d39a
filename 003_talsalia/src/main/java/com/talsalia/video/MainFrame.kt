/*
 * Shows one step of the video workflow at a time, inside a layered pane whose header, content,
 * footer and corner come from the workspace helper. setup builds the four steps, which share one
 * watermark document. setView and openFiles do nothing to the view before setup, because setView
 * ignores indices outside the step list. setView swaps in the step's component, rebuilds its
 * footer buttons, rebinds Enter and Ctrl+Enter to the step and redraws the header.
 */
package com.talsalia.video

import com.talsalia.core.BaseView
import com.talsalia.core.DelegatingAction
import com.talsalia.core.FrameCommandAction
import com.talsalia.core.HelpButtonFactory
import com.talsalia.core.Labels
import com.talsalia.core.LayerHelper
import com.talsalia.core.LayerPropertyLookup
import com.talsalia.core.Messages
import com.talsalia.core.ReportController
import com.talsalia.core.ShowDialogAction
import com.talsalia.core.TitledFrame
import com.talsalia.core.ViewPresenter
import com.talsalia.core.WorkspacePane
import com.talsalia.core.controls.ControlGroup
import com.talsalia.core.watermark.DefaultWatermarkHost
import com.talsalia.core.watermark.MessageList
import com.talsalia.video.controllers.VideoListController
import com.talsalia.video.controllers.VideoOutputController
import com.talsalia.video.controllers.VideoReportController
import java.awt.Color
import java.awt.Dimension
import java.awt.FlowLayout
import java.awt.Font
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.BorderFactory
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JMenu
import javax.swing.JMenuBar
import javax.swing.JMenuItem
import javax.swing.JPanel
import javax.swing.KeyStroke
import javax.swing.WindowConstants

/**
 * The program's window: the steps Videos, Edit, Output settings and Processing, one at a time, with
 * their titles at the top, the step's buttons and Next at the bottom and Help in the corner.
 */
class MainFrame : TitledFrame(Messages.get(Labels.APP_TITLE)), ViewPresenter {

    private val watermark = VideoWatermark()
    private val host = DefaultWatermarkHost()
    private val results = MessageList()
    private val steps = ArrayList<BaseView>()
    /**
     * Starts at -1 so the first setView(0) is not skipped as a repeat.
     */
    private var current = -1

    private val header = JPanel(FlowLayout(FlowLayout.LEFT, 20, 10))
    private val footer = ControlGroup()
    private val content = JPanel(java.awt.BorderLayout())

    private val workspace = object : LayerHelper() {
        // The help button is made only when first asked for.
        private val help by lazy(HelpButtonFactory(this))

        override fun header(): JComponent = header

        override fun footer(): JComponent = footer

        override fun cornerComponent(): JComponent = help

        override fun content(): JComponent = content

        // Qualified so the frame, not this helper, is the presenter.
        override fun presenter(): ViewPresenter = this@MainFrame
    }

    /** Builds the steps and shows the window on the first one. */
    fun setup() {
        val list = VideoListController(watermark, host)
        steps.add(list)
        steps.add(list.editController)
        steps.add(VideoOutputController(watermark))
        steps.add(VideoReportController(watermark, results))
        for (step in steps) step.presenter = this

        val pane = WorkspacePane(workspace)
        pane.putClientProperty(LayerPropertyLookup.propertyKey, workspace)
        pane.add(header)
        pane.add(content)
        pane.add(footer)
        // Added with the palette layer, which a JLayeredPane draws above its default layer, so the
        // corner button stays over the content.
        pane.add(workspace.cornerComponent(), javax.swing.JLayeredPane.PALETTE_LAYER as Any)
        contentPane = pane
        header.background = Color.WHITE
        header.border = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY)
        jMenuBar = accountMenu()

        // Only the key is bound here; setView puts the shown step's action under NEXT each time.
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_DOWN_MASK), NEXT)

        defaultCloseOperation = WindowConstants.EXIT_ON_CLOSE
        addWindowListener(object : java.awt.event.WindowAdapter() {
            override fun windowClosing(e: java.awt.event.WindowEvent) {
                // Window listeners run before the exit of EXIT_ON_CLOSE, so every report step is
                // cancelled first.
                steps.filterIsInstance<ReportController>().forEach { it.cancel() }
            }
        })
        minimumSize = Dimension(900, 600)
        size = Dimension(1200, 800)
        setLocationRelativeTo(null)
        setView(0)
        isVisible = true
    }

    /** Adds [files] (videos) to the list and shows it. */
    fun openFiles(files: List<String>) {
        watermark.addFiles(files)
        // When step 0 is already shown, setView returns at once and the list step is not activated
        // again.
        setView(0)
    }

    override fun selected(): BaseView? = steps.getOrNull(current)

    override fun nextControl(): ControlGroup = footer

    override fun setView(index: Int) {
        // Repeats and indices outside the steps are ignored, so onActivate runs only on a real
        // change.
        if (index == current || index !in steps.indices) return
        current = index
        val step = steps[index]
        content.removeAll()
        content.add(step.component)
        footer.removeAll()
        // The step's own actions come first, and its default action is added last as the Next
        // button that Enter presses.
        for (action in step.actions) footer.add(JButton(action))
        val next = JButton(step.defaultAction)
        footer.add(next)
        rootPane.defaultButton = next
        rootPane.actionMap.put(NEXT, DelegatingAction(step))
        updateHeader()
        // Called after the new component, buttons and header are in place.
        step.onActivate()
        contentPane.revalidate()
        contentPane.repaint()
    }

    /** The account menu: sign in, and the upgrade to a higher edition (the frame's command). */
    private fun accountMenu(): JMenuBar {
        val menu = JMenu(Messages.get(Labels.ACCOUNT))
        menu.add(JMenuItem(ShowDialogAction(this)).apply { text = Messages.get(Labels.SIGN_IN) })
        menu.add(JMenuItem(FrameCommandAction(this)).apply { text = Messages.get(Labels.UPGRADE) })
        return JMenuBar().apply { add(menu) }
    }

    private fun updateHeader() {
        // The labels are rebuilt on each change, so the click listeners of old labels go away with
        // them.
        header.removeAll()
        // For current = 2, title 3 is bold, titles 1 to 3 are black and title 4 is gray, and only
        // titles 1 and 2 take clicks to go back.
        steps.forEachIndexed { i, step ->
            val title = JLabel((i + 1).toString() + ". " + step.title)
            title.font = title.font.deriveFont(if (i == current) Font.BOLD else Font.PLAIN, 14f)
            title.foreground = if (i <= current) Color.BLACK else Color.GRAY
            if (i < current) {
                title.cursor = java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR)
                title.addMouseListener(object : MouseAdapter() {
                    override fun mouseClicked(e: MouseEvent) = setView(i)
                })
            }
            header.add(title)
        }
        header.revalidate()
    }

    companion object {
        /**
         * The key joining the Ctrl+Enter entry of the input map to the step's action in the action
         * map.
         */
        private const val NEXT = "next"
    }
}
