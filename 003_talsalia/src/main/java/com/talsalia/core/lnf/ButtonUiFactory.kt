/*
 * Returns a new circle button UI instance on each call.
 */
package com.talsalia.core.lnf

import javax.swing.plaf.ButtonUI

object ButtonUiFactory {
    fun createUI(): ButtonUI {
        return CircleButtonUI()
    }
}
