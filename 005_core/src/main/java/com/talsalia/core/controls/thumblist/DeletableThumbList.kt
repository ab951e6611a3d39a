/*
 * Shows thumbnails that each carry a square delete zone. syncScrollBar places that zone on the
 * shared renderer. setHoveredItem flags the item when the mouse is inside the zone.
 * fireItemSelected then calls deleteItem for a flagged item before any normal selection.
 */
package com.talsalia.core.controls.thumblist

import java.awt.Point

/**删除按钮列表*/
abstract class DeletableThumbList<T>(queue: ThumbTaskQueue<T>): ThumbList<T>(queue) {

    init {
        // PlainThumbListUI supplies a DefaultThumbRenderer, which the casts in setHoveredItem and
        // syncScrollBar depend on.
        setListUI(PlainThumbListUI())
        setClickEnabled(true)
    }

    override fun createModel(queue: ThumbTaskQueue<T>): ThumbModel<T> {
        return ThumbModelImpl(queue)
    }

    override fun setHoveredItem(index: Int, point: Point?) {
        super.setHoveredItem(index, point)
        // 根据鼠标位置去设置 isInDeletionZone
        if (null != point && index >= 0) {
            val bounds = listLayout.getCellBounds(index)
            val deletionZone = (listUI.renderer as DefaultThumbRenderer<*>).deletionZone
            val item = getItem(index)

            // The zone is in cell coordinates, so the point is shifted by the cell origin; e.g.
            // point (160,15) in a cell at (0,0) falls inside a zone at (150,10,40,40).
            item.isInDeletionZone = deletionZone.contains(point.x - bounds.x, point.y - bounds.y)

        }


    }

    override fun syncScrollBar() {
        super.syncScrollBar()

        val deletionZone = (listUI.renderer as DefaultThumbRenderer<*>).deletionZone
        val padding = 10
        // For itemWidth 200 the zone spans x 150..190 and y 10..50: a 40-pixel square, 10 pixels
        // in from the cell's top-right corner.
        deletionZone.x = (listLayout.itemWidth - 40 - padding)
        deletionZone.y = (padding)
        deletionZone.width = 40
        deletionZone.height = 40

    }

    override fun fireItemSelected(i: Int) {
        val configs = ThumbList.getConfigs()
        val item = getItem(i)
        // Relies on the flag left by the most recent setHoveredItem call for this index.
        if (item.isInDeletionZone) {
            deleteItem(i)
            if (configs != null) {
                return
            }
        }
        super.fireItemSelected(i)
    }


    /**删除图片*/
    abstract fun deleteItem(index: Int)

    fun getItem(index: Int): DeletableThumb<T> {
        // The cast assumes every model item is a DeletableThumb.
        return model.get(index) as DeletableThumb<T>
    }


    companion object {
        private const val serialVersionUID = 6228180001403701811L
    }
}
