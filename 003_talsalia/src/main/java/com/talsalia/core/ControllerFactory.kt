package com.talsalia.core

import com.talsalia.core.controls.Host

/** Makes the preview of the watermark that [action] shows. */
internal class ControllerFactory(private val action: ApplyWatermarkAction) : () -> Host {
    override fun invoke(): Host = Host(action.template)
}
