package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.ThumbSpacing

/**
 * FontThumbListView extends [ThumbSpacing] for a [FontThumbList], refreshing
 * the list whenever the index changes.
 */
class FontThumbListView(owner: FontThumbList)
    : ThumbSpacing<FontThumbList>(
        owner,
        0.15f,
        15 / 2
) {
    // ......................................................  lifecycle hooks ..

    /**
     * Refreshes the owning list after the index has changed.
     */
    override fun onIndexChanged(i: Int) {
        super.onIndexChanged(i)
        thumbList.refresh()
    }

    override val itemHeight: Int
        get() = super.itemHeight
}
