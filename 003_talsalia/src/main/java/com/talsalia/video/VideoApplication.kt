package com.talsalia.video

import com.talsalia.Config
import com.talsalia.core.Bootstrap
import com.talsalia.core.Diagnostics

import javax.swing.JOptionPane
import javax.swing.SwingUtilities

/** Title used for error boxes */
private const val errorTitle = ""


/**
 * Application entry point
 * @param args List of (supported) files from command line
 */
fun main(args: Array<String>) {
    Bootstrap.init()
    val files = Bootstrap.parseArgs(args)

    SwingUtilities.invokeLater {
        try {
            if (Config.debugMode)
                Diagnostics.start()

            val window = MainFrame()
            window.setup()
            if (files.isNotEmpty())
                window.openFiles(files)
        }
        catch (e: Exception) {
            JOptionPane.showMessageDialog(null,
                e.message, errorTitle, JOptionPane.ERROR_MESSAGE)
        }
    }
}
