/*
 * Thumbnail model that renders one watermark item and queues an item load task per requested
 * model.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.LoadDescriptor
import com.talsalia.core.controls.thumblist.ThumbModel
import com.talsalia.core.controls.thumblist.ThumbnailCallback
import com.talsalia.core.lnf.toRenderingHint
import com.talsalia.core.watermark.items.BaseWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem

internal class WatermarkItemCell(private val item: WatermarkItem) : ThumbModel<BaseWatermarkItem?>(1) {
	/**
	 * Assumes the list view is a FilterThumbList; any other view makes this cast throw.
	 */
	fun getCellList() = super.getListView() as FilterThumbList

	override fun createLoadDescriptor(model: BaseWatermarkItem?, index: Int, callback: ThumbnailCallback<BaseWatermarkItem?>): LoadDescriptor {
		val layout = getCellList().getListLayout()
		// Antialiasing hints are read from the layout when the task is created, so layout changes
		// made later do not reach tasks already queued.
		val task = ItemLoadTask(image = this.item, model = model, callback = callback,
				aas = layout.getAntialiasing().toRenderingHint(), aatext = layout.getTextAntialiasing().toRenderingHint())
		addTask(task)
		return LoadDescriptor(task, index)
	}
}
