package com.talsalia.core

import java.awt.BorderLayout
import java.awt.FlowLayout
import java.awt.Font
import java.awt.GridLayout
import javax.swing.JButton
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JPasswordField
import javax.swing.JTextField

/**
 * The sign-in dialog in the program's window: a user name and a password, checked by the account server when
 * Sign in is clicked; Cancel closes it. A refusal is told in the dialog, which stays open.
 */
class LoginDialog(frame: JFrame) : FrameOverlay(frame) {

    @JvmField
    val username = JTextField(20)

    @JvmField
    val password = JPasswordField(20)

    private val submit = JButton(SubmitAction(this, Messages.get(Labels.SIGN_IN)))
    private val cancel = JButton(CancelAction(this, Messages.get(Labels.CANCEL)))

    init {
        val title = JLabel(Messages.get(Labels.SIGN_IN))
        title.font = title.font.deriveFont(Font.BOLD, title.font.size2D * 1.3f)
        content.add(title, BorderLayout.NORTH)
        val fields = JPanel(GridLayout(2, 2, 10, 5))
        fields.isOpaque = false
        fields.add(JLabel(Messages.get(Labels.SIGN_IN_USER_NAME)))
        fields.add(username)
        fields.add(JLabel(Messages.get(Labels.SIGN_IN_PASSWORD)))
        fields.add(password)
        val row = JPanel(FlowLayout(FlowLayout.RIGHT, 5, 0))
        row.isOpaque = false
        row.add(submit)
        row.add(cancel)
        val panel = JPanel(BorderLayout(0, 15))
        panel.isOpaque = false
        panel.add(fields, BorderLayout.CENTER)
        panel.add(row, BorderLayout.SOUTH)
        setComponent(panel)
    }

    /** The account server's answer [result] to [user] signing in: closes on success, else tells the refusal. */
    fun handle(result: Int, user: String, password: String) {
        if (result == SIGNED_IN) {
            setShown(false)
        } else {
            setText(Messages.get(Labels.SIGN_IN_REFUSED))
        }
    }

    override fun getActionButton(): JButton = submit

    override fun getCloseButton(): JButton = cancel

    companion object {
        /** The account server's answer when the name and password are accepted. */
        const val SIGNED_IN = 0
    }
}
