/*
 * A thumbnail list UI for string items that supplies a TextThumbWorkItem model and paints no
 * background.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ListUI
import com.talsalia.core.controls.thumblist.ThumbWorkItem
import java.awt.Graphics
import javax.swing.JComponent

class TextThumbList internal constructor() : ListUI<String>() {
    override fun createModel(): ThumbWorkItem<String> {
        return TextThumbWorkItem()
    }

    /**
     * The body is empty, so the parent's background painting is replaced by nothing.
     */
    override fun paintBackground(graphics: Graphics, component: JComponent) {
    }
}
