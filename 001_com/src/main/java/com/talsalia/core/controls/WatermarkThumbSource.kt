package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.RenderResult
import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.controls.thumblist.ThumbTaskQueue
import com.talsalia.core.imaging.PrioritizedTask
import com.talsalia.core.watermark.WatermarkModel
import com.talsalia.core.watermark.WatermarkRenderer
import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage

/** Thumbnails of the saved watermarks of [model] (the item is the index): the watermark on a grey picture. */
class WatermarkThumbSource(private val model: WatermarkModel) : ThumbTaskQueue<Int>(1) {

    override fun createTask(item: Int, version: Int, callback: ResultCallback<Int>): RenderResult {
        val task = object : PrioritizedTask {
            override fun getPriority(): Int = 0

            override fun run() {
                try {
                    val items = model.itemAt(item).watermark.currentItems()
                    // the items have the sizes of a video picture: drawn on one, then scaled down
                    val picture = BufferedImage(PICTURE_WIDTH, PICTURE_WIDTH * 2 / 3, BufferedImage.TYPE_INT_RGB)
                    val g = picture.createGraphics()
                    try {
                        g.color = Color.GRAY
                        g.fillRect(0, 0, picture.width, picture.height)
                        WatermarkRenderer.renderItems(g, picture, null, items, false, false)
                    } finally {
                        g.dispose()
                    }
                    val image = BufferedImage(version, Math.max(1, version * 2 / 3), BufferedImage.TYPE_INT_RGB)
                    val scaled = image.createGraphics()
                    scaled.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
                    scaled.drawImage(picture, 0, 0, image.width, image.height, null)
                    scaled.dispose()
                    callback.onResult(item, image, null)
                } catch (e: Exception) {
                    callback.onResult(item, null, e)
                }
            }
        }
        execute(task)
        return RenderResult(task, version)
    }

    private companion object {
        const val PICTURE_WIDTH = 640
    }
}
