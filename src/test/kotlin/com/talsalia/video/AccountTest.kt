/*
 * Drives the main window's first menu on the Swing event thread and checks the dialogs opened by
 * its sign-in and upgrade items. Each test builds a fresh MainFrame through the menu helper, which
 * stores it in frame so the AfterEach hook can dispose it. The helper then reads the dialog back
 * from FrameOverlay for that window. onEdt runs every Swing access through invokeAndWait and hands
 * back its value, while texts and buttons walk the component tree depth first to collect text
 * areas and buttons.
 */
package com.talsalia.video

import com.talsalia.core.Bootstrap
import com.talsalia.core.FrameOverlay
import com.talsalia.core.Labels
import com.talsalia.core.LoginDialog
import com.talsalia.core.Messages
import com.talsalia.core.OptionDialog
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Component
import java.awt.Container
import javax.swing.JButton
import javax.swing.JMenuItem
import javax.swing.JTextArea
import javax.swing.SwingUtilities

/** The window's account menu: sign-in and upgrade (needs a display). */
class AccountTest {
    private var frame: MainFrame? = null

    @AfterEach
    fun close() {
        SwingUtilities.invokeAndWait { frame?.dispose() }
    }

    /**
     * Blocks the test thread until block has run on the event thread; the unchecked cast is needed
     * because result starts as null.
     */
    private fun <T> onEdt(block: () -> T): T {
        var result: T? = null
        SwingUtilities.invokeAndWait { result = block() }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun texts(c: Component): List<String> =
        (if (c is JTextArea) listOf(c.text) else emptyList()) +
            (if (c is Container) c.components.flatMap { texts(it) } else emptyList())

    private fun buttons(c: Component): List<JButton> =
        (if (c is JButton) listOf(c) else emptyList()) +
            (if (c is Container) c.components.flatMap { buttons(it) } else emptyList())

    /** Clicks the account menu's item [label] of a new window and returns the dialog it opened. */
    private fun menu(label: Labels): FrameOverlay? {
        Bootstrap.init()
        val window = onEdt { MainFrame().also { frame = it; it.setup() } }
        onEdt {
            // Only the first menu is searched, and single fails the test if no item, or more than
            // one, carries the label's message text.
            val menu = window.jMenuBar.getMenu(0)
            (0 until menu.itemCount).map { menu.getItem(it) as JMenuItem }.single { it.text == Messages.get(label) }.doClick()
        }
        // The overlay is looked up in a separate event-thread call, after the click's handling has
        // finished.
        return onEdt { FrameOverlay.forFrame(window) }
    }

    @Test
    fun signingInIsRefusedWithItsMessageAndTheDialogStaysOpen() {
        val dialog = menu(Labels.SIGN_IN) as LoginDialog
        onEdt {
            dialog.username.text = "anna@example.org"
            dialog.password.text = "secret"
            buttons(dialog.overlayPanel).single { it.text == Messages.get(Labels.SIGN_IN) }.doClick()
        }
        // A refused sign-in is expected to leave the dialog showing, with the refusal text in one
        // of its text areas.
        assertFalse(onEdt { dialog.isHidden })
        assertTrue(onEdt { texts(dialog.overlayPanel) }.contains(Messages.get(Labels.SIGN_IN_REFUSED)))
    }

    @Test
    fun theUpgradeCommandOffersTheUpgrade() {
        val dialog = menu(Labels.UPGRADE) as OptionDialog
        assertEquals(Messages.get(Labels.UPGRADE_DIALOG_TITLE), dialog.title)
        assertEquals(Messages.get(Labels.UPGRADE), dialog.buttons[0].text)
    }
}
