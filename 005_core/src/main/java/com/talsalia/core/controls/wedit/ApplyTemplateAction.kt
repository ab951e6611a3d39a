/*
 * Applies a chosen template thumbnail. It first hides the referenced component. If the thumbnail's
 * edition is locked and an upgrade exists, it shows the upgrade prompt and stops. Otherwise it
 * builds the template's items, replaces the edit's items with them and selects the first one.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.controls.WatermarkSelectionListener
import com.talsalia.core.imaging.ImageData
import com.talsalia.core.Licensing
import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem
import com.talsalia.core.watermark.SquareThumbnailRenderer
import com.talsalia.core.Messages
import com.talsalia.core.Labels
import com.talsalia.core.showUpgrade
import com.talsalia.core.windowOf
import javax.swing.JComponent
import javax.imageio.IIOException
import kotlin.jvm.internal.Ref

class ApplyTemplateAction(private val itemsRef: Ref.ObjectRef<JComponent?>, private val edit: WatermarkEdit) : WatermarkSelectionListener {

    override fun onWatermarkSelected(thumb: SquareThumbnailRenderer) {
        itemsRef.element?.isVisible = false
        val edition = thumb.edition
        // A locked edition with no upgrade on offer falls through, and the template is applied
        // anyway.
        if (Licensing.edition.isLocked(edition)) {
            if (Licensing.edition.hasUpgrade()) {
                showUpgrade(windowOf(edit), edition, Messages.get(Labels.UPGRADE_DIALOG_WATERMARK_TEMPLATE))
                return
            }
        }

        var items: Array<WatermarkItem>
        try {
            items = thumb.createItems(edit.editor.originalImage)
        } catch (e: IIOException) {
            items = thumb.createItems(ImageData("", 300, 300))
        }

        edit.flags.setItems(items.asList())
        // This requires at least one item. When the first item is a group, the group's first child
        // is selected rather than the group itself.
        if (items[0] is GroupedWatermarkItem) {
            edit.editor.selectedItem = (items[0] as GroupedWatermarkItem).getItems()[0]
        } else {
            edit.editor.selectedItem = items[0]
        }
    }
}
