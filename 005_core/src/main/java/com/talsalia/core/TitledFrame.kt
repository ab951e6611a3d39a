/*
 * A titled JFrame that rejects every glass pane replacement by throwing a RuntimeException.
 */
package com.talsalia.core

import java.awt.Component

import javax.swing.JFrame

public open class TitledFrame : JFrame {
    public constructor(title: String) : super(title)

    public override fun setGlassPane(glassPane: Component?) {
        throw RuntimeException(errorMessage)
    }

    companion object {
        private val errorMessage: String = ""
    }
}
