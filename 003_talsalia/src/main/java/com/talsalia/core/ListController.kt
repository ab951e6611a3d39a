package com.talsalia.core

import com.talsalia.core.watermark.Flags
import com.talsalia.core.watermark.WatermarkHost

/** A step that lists the input files of [watermark]; its primary action (Next) goes to the next step. */
abstract class ListController(val watermark: Flags, val host: WatermarkHost) : BaseView() {

    abstract fun title(): String

    protected abstract fun createPrimaryAction(): javax.swing.Action

    override fun getTitle(): String = title()

    override fun createDefaultAction(): javax.swing.Action = createPrimaryAction()
}
