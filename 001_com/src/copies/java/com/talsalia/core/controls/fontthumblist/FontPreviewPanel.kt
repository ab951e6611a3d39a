/*
 * A Swing panel whose painting adds nothing to standard JPanel painting.
 */
package com.talsalia.core.controls.fontthumblist

import java.awt.Graphics
import javax.swing.JPanel

class FontPreviewPanel internal constructor() : JPanel() {
    override fun paintComponent(g: Graphics?) {
        super.paintComponent(g)
    }
}
