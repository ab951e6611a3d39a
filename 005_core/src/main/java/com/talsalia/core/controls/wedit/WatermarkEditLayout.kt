/*
 * Sizes a WatermarkEdit: layoutContainer stores the container bounds, fits the editor's canvas
 * size into them as imageBounds, derives a downscale factor and then refreshes the editor. The
 * transform and transformFor getters read these stored fields, so they reflect the most recent
 * layout pass. transformFor starts from the base translate-and-scale view transform, then adds
 * group rotation, offset and scale and the item's own rotation.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.imaging.GeometryUtils
import com.talsalia.core.imaging.isEmpty
import com.talsalia.core.lnf.DisplayScale
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager
import java.awt.Rectangle
import java.awt.geom.AffineTransform

/**
 * 编辑区版式：按模型尺寸计算图像区域，图像大于区域时按比例缩小。
 */
open class WatermarkEditLayout : LayoutManager {
    /**
     * Set by addLayoutComponent or, failing that, by the first layoutContainer; transformFor
     * returns an identity transform while it is null.
     */
    private var editor: WatermarkEdit? = null

    var containerBounds: Rectangle = Rectangle()
        private set
    var imageBounds: Rectangle = Rectangle()
        private set
    var scale: Double = 1.0
        private set

    /**
     * Returns a new Dimension each time, so scaling it leaves imageBounds untouched; on HiDPI a
     * 400-pixel width becomes 600 at factor 1.5.
     */
    val imageSize: Dimension
        get() = imageBounds.size.also { size ->
            if (DisplayScale.hiDpi) {
                size.width = Math.round(size.width * DisplayScale.scaleFactor).toInt()
                size.height = Math.round(size.height * DisplayScale.scaleFactor).toInt()
            }
        }

    val transform: AffineTransform
        get() = createScaledTransform(imageBounds, scale)

    override fun addLayoutComponent(name: String, comp: Component) {
        // Throws ClassCastException for any component other than a WatermarkEdit.
        editor = comp as WatermarkEdit
    }

    override fun removeLayoutComponent(comp: Component) {
        editor = null
    }

    override fun preferredLayoutSize(parent: Container): Dimension =
        parent.parent?.let { it.size } ?: Dimension(600, 0)

    override fun minimumLayoutSize(parent: Container): Dimension = Dimension(600, 0)

    override fun layoutContainer(parent: Container) {
        val debug = WatermarkEdit.tag
        val edit = parent as WatermarkEdit
        editor = editor ?: edit
        containerBounds = createBounds(edit.width, edit.height)

        // Copied so that imageBounds never shares the containerBounds instance.
        val containerCopy = containerBounds.clone() as Rectangle
        if (edit.editor.isImageEmpty) {
            imageBounds = containerCopy
            if (debug != null) {
                imageBounds = containerCopy.clone() as Rectangle
                imageBounds = GeometryUtils.fitWithin(edit.editor.canvasSize, imageBounds)
            }
        } else {
            imageBounds = containerCopy.clone() as Rectangle
            imageBounds = GeometryUtils.fitWithin(edit.editor.canvasSize, imageBounds)
        }

        val modelSize = edit.editor.canvasSize
        // Only shrinks, never enlarges: a model that fits, or any empty size, gives 1.0, while a
        // 1600x800 model in 800x500 bounds gives min(0.5, 0.625) = 0.5.
        scale = if (imageBounds.isEmpty || modelSize.isEmpty() ||
            modelSize.width <= imageBounds.width && modelSize.height <= imageBounds.height
        ) {
            1.0
        } else {
            minOf(
                imageBounds.width.toDouble() / modelSize.width,
                imageBounds.height.toDouble() / modelSize.height,
            )
        }
        edit.refresh()
    }

    protected open fun createBounds(width: Int, height: Int): Rectangle = Rectangle(0, 0, width, height)

    fun transformFor(item: WatermarkItem): AffineTransform {
        val debug = WatermarkEdit.tag
        val edit = editor ?: return AffineTransform()
        val modelSize = edit.editor.canvasSize
        // The getter builds a fresh transform on each access, so the rotations and translations
        // below do not alter later results.
        val scaled = transform
        val bounds = item.boundsIn(modelSize)
        val group = item.group
        if (group != null) {
            val groupBounds = group.boundsIn(modelSize)
            val itemTransform = item.getParentTransform(modelSize)
            scaled.rotate(group.rotation, groupBounds.centerX, groupBounds.centerY)
            scaled.translate(itemTransform.dx, itemTransform.dy)
            scaled.scale(itemTransform.parentScale, itemTransform.parentScale)
            if (debug == null) {
                return scaled
            }
        }
        scaled.rotate(item.rotation, bounds.centerX, bounds.centerY)
        return scaled
    }

    companion object {
        /**
         * Translate then scale, so model point (x, y) lands at (bounds.x + x*factor, bounds.y +
         * y*factor); bounds at (10, 20) with factor 0.5 map point (100, 40) to (60, 40).
         */
        fun createScaledTransform(bounds: Rectangle, factor: Double): AffineTransform {
            val result = AffineTransform()
            result.translate(bounds.x.toDouble(), bounds.y.toDouble())
            result.scale(factor, factor)
            return result
        }
    }
}
