/*
 * Dialog that fills its area with an optional content component and overlays a 40-by-40 close
 * button in the top-right corner. The button runs a DismissAction for this dialog.
 */
package com.talsalia.core

import com.talsalia.core.lnf.CloseButtonUi
import java.awt.Rectangle
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JFrame

open class CloseableContentPanel(private val content: JComponent?, owner: JFrame = FrameOverlay.findFrame()) : SizedDialog(owner, 230, true) {
    private val closeButton: JButton = JButton(DismissAction(this))
    
    init {
        contentHeight = 300
        contentWidth = 100
        if (content != null) {
            add(content)
        }
        closeButton.setUI(CloseButtonUi())
        add(closeButton)
        // Z-order 0 puts the button in front, so it paints above the content it overlaps.
        setComponentZOrder(closeButton, 0)
    }
    
    override fun doLayout() {
        val owner = ownerFrame
        // While the dialog has no size yet, the owner frame's size is used; for example, width 0
        // with an 800-wide frame gives content 800 wide and the button at x 760.
        val w = if (width == 0 && owner != null) owner.width else width
        val h = if (height == 0 && owner != null) owner.height else height
        content?.bounds = Rectangle(0, 0, w, h)
        closeButton.bounds = Rectangle(w - 40, 0, 40, 40)
    }
}
