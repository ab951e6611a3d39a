/*
 * Each call creates a PopupPanel over the host's component; hiding it closes that component, and
 * the watermark label is blanked whenever ThumbListState has a current value.
 */
package com.talsalia.core

internal class PanelFactory(private val host: WatermarkHost) : () -> PopupPanel {

    override fun invoke(): PopupPanel {
        WatermarkHost.currentLabel()
        val popup = PopupPanel(host.component())
        popup.onHide = { closeIfHidden(popup, host) }
        if (ThumbListState.current() != null) {
            WatermarkHost.setLabel("")
        }
        return popup
    }

    private fun closeIfHidden(popup: PopupPanel, host: WatermarkHost) {
        if (!popup.isVisible) {
            host.component().close()
        }
    }
}
