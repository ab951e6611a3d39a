package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.ThumbLayout
import java.awt.Container

class FontThumbLayout(list: FontThumbList) : ThumbLayout<FontThumbList>(list, 0.15f, 7, 1) {

    override fun onIndexChanged(i: Int) {
        super.onIndexChanged(i)
        target.hideSelector()
    }

    override fun layoutContainer(parent: Container) {
        val unsized = getViewportWidth() == 0
        super.layoutContainer(parent)
        // the selection was put in view before the list had a size: put it in view now that it has one
        if (unsized && getViewportWidth() > 0) {
            target.ensureSelectionVisible()
        }
    }

}
