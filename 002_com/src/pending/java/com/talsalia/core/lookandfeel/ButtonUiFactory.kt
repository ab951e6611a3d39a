package com.talsalia.core.lookandfeel

import javax.swing.plaf.ButtonUI

object ButtonUiFactory {
    fun createUI(): ButtonUI {
        return CircleButtonUI()
    }
}
