package com.talsalia.core.controls.wedit

import com.talsalia.core.Licensing
import com.talsalia.core.MessageKey
import com.talsalia.core.Notifier
import com.talsalia.core.StringResources
import com.talsalia.core.ImageHolder
import com.talsalia.core.controls.EditAction
import com.talsalia.core.imaging.ImageSettings
import com.talsalia.core.imaging.ImageSettingsFactory
import com.talsalia.core.watermark.WatermarkSample
import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem
import javax.imageio.IIOException
import kotlin.jvm.internal.Ref

/**
 * Edit action that puts the items of a watermark sample into the editor
 * and selects the first of them.
 *
 * @param holder the image holder.
 * @param editor the actual editor.
 */
class GuideEditAction internal constructor(
    private val holder: Ref.ObjectRef<ImageHolder?>,
    private val editor: WatermarkEdit,
) : EditAction {

    override fun perform(sample: WatermarkSample) {
        holder.element?.update(false, true)
        sample.type.let { type ->
            if (Licensing.edition.isLocked(type) && Licensing.edition.hasUpgrade()) {
                // display the upgrade dialog
                Notifier.show(
                    type,
                    StringResources.get(MessageKey.UPGRADE_DIALOG_WATERMARK_TEMPLATE)
                )
                return
            }
        }
        var items: Array<WatermarkItem>
        try {
            val format = ImageSettingsFactory.create(editor.session.filePath)

            items = sample.sampleWatermark(
                format.build(-1, editor.editModel.output.targetSize())
            )
        } catch (ex: IIOException) {
            // The image could not be read, so fall back to default settings of 300x300.
            items = sample.sampleWatermark(
                ImageSettings(null, 0, 0, 0, 0, null, null, null, 255, null)
                    .withSize(300, 300)
            )
        }
        editor.editModel.setItems(*items)
        items[0].let {
            if (it is GroupedWatermarkItem) {
                (it as GroupedWatermarkItem).let { groupItem ->
                    groupItem.items.get(0).let { subItem ->
                        editor.session.setSelectedItem(subItem)
                    }
                }
            } else {
                editor.session.setSelectedItem(items[0])
            }
        }
    }
}
