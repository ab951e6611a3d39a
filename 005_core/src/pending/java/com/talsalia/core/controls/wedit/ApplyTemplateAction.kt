package com.talsalia.core.controls.wedit

import com.talsalia.core.controls.WatermarkSelectionListener
import com.talsalia.core.imaging.ImageBuffer
import com.talsalia.core.imaging.ImageSources
import com.talsalia.core.licensing.ProductLicense
import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem
import com.talsalia.core.watermark.SquareThumbnailRenderer
import com.talsalia.core.PopupPanel
import com.talsalia.core.Strings
import com.talsalia.core.MessageKey
import com.talsalia.core.Dialogs
import javax.imageio.IIOException
import kotlin.jvm.internal.Ref

class ApplyTemplateAction(private val itemsRef: Ref.ObjectRef<PopupPanel?>, private val edit: WatermarkEdit) : WatermarkSelectionListener {

    override fun onWatermarkSelected(thumb: SquareThumbnailRenderer) {
        // The popup is closed first, even when the upgrade dialog follows.
        itemsRef.element?.close(false, true)
        val edition = thumb.getEdition()
        // The dialog and early return happen only if an upgrade is available. Otherwise the
        // template is applied.
        if (ProductLicense.requiresUpgrade(edition)) {
            if (ProductLicense.isUpgradeAvailable()) {
                Dialogs.show(edition, Strings.get(MessageKey.UPGRADE_DIALOG_WATERMARK_TEMPLATE))
                return
            }
        }

        var items: Array<WatermarkItem>
        try {
            val image = ImageSources.of(edit.editor.currentImage()).load(-1, edit.getPanel().preview.maxSize())
            items = thumb.createItems(image)
        } catch (e: IIOException) {
            // If the image cannot be read, items are built against a blank 300x300 buffer so the
            // template still applies.
            items = thumb.createItems(ImageBuffer().create(300, 300))
        }

        edit.getPanel().setItems(*items)
        // Expects at least one item, since an empty array throws here. For a group, its first
        // child is selected.
        if (items[0] is GroupedWatermarkItem) {
            edit.editor.select((items[0] as GroupedWatermarkItem).children[0])
        } else {
            edit.editor.select(items[0])
        }
    }
}
