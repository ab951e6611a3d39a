/*
 * A fixed-ratio grid layout for a FontThumbList, built with 0.15f and 15 / 2, which is integer
 * division giving 7. columnCount is left as the base implementation.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.FixedRatioGridLayout

class FontThumbListModel2(owner: FontThumbList) : FixedRatioGridLayout<FontThumbList>(owner,
    0.15f, 15 / 2) {
    override fun columnCount(): Int {
        return super.columnCount()
    }

    // move, then let the owning list refresh itself
    override fun moveTo(index: Int) {
        super.moveTo(index)
        owner().refresh()
    }
}
