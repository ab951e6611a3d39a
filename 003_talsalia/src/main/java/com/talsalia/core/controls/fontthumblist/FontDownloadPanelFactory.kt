/*
 * Builds a new font panel with a filling MigLayout, holding one button that runs a download action
 * with a localized label.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.core.controls.LayoutConstants
import javax.swing.JButton
import net.miginfocom.layout.CC
import net.miginfocom.layout.LC
import net.miginfocom.swing.MigLayout

internal object FontDownloadPanelFactory {
    private const val alignment = ""

    operator fun invoke(): FontPanel {
        val existingPanel = FontPanel()
        existingPanel.layout = MigLayout(LC().fill().insetsAll(""))

        val fontsLabel = Messages.get(Labels.FONT_DOWNLOADER_DOWNLOAD_MORE_FONTS)
        // Added with a medium top gap; the font thumb list is later inserted at index 0, so it
        // sits above.
        existingPanel.add(
            JButton(DownloadAction(fontsLabel)),
            CC().alignX(alignment).gapTop(LayoutConstants.SPACING_MEDIUM)
        )

        return existingPanel
    }
}
