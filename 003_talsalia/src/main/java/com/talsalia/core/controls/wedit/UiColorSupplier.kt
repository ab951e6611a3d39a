/*
 * Supplies the UIManager color registered under colorKey, falling back to gray when none is set.
 */
package com.talsalia.core.controls.wedit

import java.awt.Color

import javax.swing.UIManager

internal object UiColorSupplier : () -> Color {

    private const val colorKey = "";

    override fun invoke(): Color {
        return UIManager.getColor(colorKey) ?: java.awt.Color.GRAY
    }
}
