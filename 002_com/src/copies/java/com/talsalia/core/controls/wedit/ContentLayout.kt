/*
 * Lays out a parent with a full-height column of width controlsWidth() at its right edge for the
 * container holding the controls, then defers to the inherited layout; computeBounds gives the
 * area left of that column.
 */
package com.talsalia.core.controls.wedit

import java.awt.Container
import java.awt.Rectangle

/**
 * Layout manager for the wedit panel, with the controls panel on the right.
 */
open class ContentLayout : EditLayout() {

    override fun layoutContainer(parent: Container) {
        val ww = LayoutHelper.findControls(parent)
        if ((ww != null)) {
            val ff: Container? = ww.parent
            if ((ff != null)) {
                ff.setBounds(parent.width - LayoutHelper.controlsWidth(), 0, LayoutHelper.controlsWidth(), parent.height)
            }
        }
        super.layoutContainer(parent)
    }

    override fun computeBounds(width: Int, height: Int): Rectangle {
        val cw = width - LayoutHelper.controlsWidth()
        return Rectangle(0, 0, cw, height)
    }
}
