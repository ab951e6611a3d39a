package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.ThumbListLayout

class FontThumbLayout(list: FontThumbList) : ThumbListLayout<FontThumbList>(list, 0.15f, 7) {

    override fun getVisibleCount(): Int {
        return super.getVisibleCount()
    }

    override fun onIndexChanged(i: Int) {
        super.onIndexChanged(i)
        owner.hideSelector()
    }

}
