/*
 * A JPanel whose painting adds nothing beyond that of a plain panel.
 */
package com.talsalia.core.controls.fontthumblist

import java.awt.Graphics
import javax.swing.JPanel

class FontPanel internal constructor() : JPanel() {

    override fun paintComponent(g: Graphics?) {
        super.paintComponent(g)
    }

}
