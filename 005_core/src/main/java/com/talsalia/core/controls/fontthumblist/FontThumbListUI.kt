/*
 * Thumb list UI for font descriptors whose only change is drawing cells with a FontThumbPainter.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.ThumbListUI
import com.talsalia.core.controls.thumblist.ThumbPainter

class FontThumbListUI : ThumbListUI<FontDescriptor>() {

    protected override fun createRenderer(): ThumbPainter<FontDescriptor> {
        return FontThumbPainter()
    }

}
