/*
 * Drives a watermark item's scale from a slider whose position 0..range is (size −
 * minItemSize)^log, so positions spread unevenly over sizes and range falls exactly on
 * maxItemSize. updateRange derives those bounds from the image size, item size and editor zoom. It
 * also records baseScale and baseItemSize, so any size converts to a scale in proportion. Each
 * slider change turns the position back into a scale and applies it. It then snaps the item to
 * other items' widths or heights, to the image edges and to the location prepared by
 * collectSnapTargets, showing guides in the editor. Item and editor notifications are followed
 * only while the slider is displayable.
 */
package com.talsalia.core.watermark.items

import com.talsalia.reportException
import com.talsalia.core.NumberUtils
import com.talsalia.core.controls.EditableSlider
import com.talsalia.core.controls.wedit.BoundsGuidePainter
import com.talsalia.core.controls.wedit.Drawable
import com.talsalia.core.controls.wedit.DimensionOverlay
import com.talsalia.core.controls.wedit.ItemHandlesPainter
import com.talsalia.core.controls.wedit.MeasureOverlay
import com.talsalia.core.controls.wedit.SnapGuides
import com.talsalia.core.controls.wedit.SnapResult
import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.imaging.GeometryUtils
import com.talsalia.core.imaging.RectGeometry
import java.awt.event.HierarchyEvent
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.util.Vector
import javax.swing.DefaultBoundedRangeModel
import javax.swing.event.ChangeEvent
import kotlin.math.abs
import kotlin.math.roundToInt

class ScaleSlider(private val editor: WatermarkEdit, private val item: WatermarkItem) : EditableSlider(true) {
    /**
     * Set by collectSnapTargets, and only when snapping is enabled; while null, applySnappedScale
     * leaves the location alone.
     */
    private var snapResult: SnapResult? = null
    /**
     * Bounds of every item and group child, gathered by collectSnapTargets and compared by
     * applySnappedScale.
     */
    private val allItems = Vector<ItemBounds>()
    /**
     * How close a width or height must be to snap, in image units; zero until collectSnapTargets
     * runs.
     */
    private var snapDistanceX = 0.0
    private var snapDistanceY = 0.0
    private val range = 300
    private var baseItemSize = 0.0
    private var minItemSize = 0.0
    private var maxItemSize = 0.0
    /**
     * For minItemSize 0 and maxItemSize 1000 this is ln 300 / ln 1000 ≈ 0.826, so size 100 sits at
     * position 100^0.826 ≈ 45.
     */
    private var log = 0.0
    private var initialPos = 0
    /**
     * Scale of the item when updateRange last ran; a size converts to scale as baseScale × size /
     * baseItemSize.
     */
    private var baseScale = 0.0

    init {
        isPaintValue = true
        updateRange()

        addHierarchyListener { event -> onHierarchyChanged(this, event) }

        addMouseListener(ScaleSliderMouseHandler(this))

        addChangeListener { event -> onSliderChanged(this, event) }
    }

    fun getScale(): Double {
        return item.getScale()
    }

    fun setScale(v: Double) {
        // Listeners are detached during the update so the item's own change notifications do not
        // rerun updateRange and reset baseScale midway.
        if (isDisplayable) {
            unsubscribe()
        }

        // Scale to size: with baseScale 1 and baseItemSize 200, scale 0.5 is size 100, then mapped
        // to a position by the same power as in updateRange.
        val abs = v * baseItemSize / baseScale

        val value =
            Math.pow((abs - minItemSize).coerceAtLeast(0.0), log).roundToInt().clamp(0, range)

        model.value = value

        // Applies v itself with snapping; the position set above holds only a rounded size.
        applySnappedScale(v)

        if (isDisplayable) {
            subscribe()
        }
    }

    override fun getDoubleValue(): Double {
        return NumberUtils.round(getScale(), 2)
    }

    override fun applyDoubleValue(value: Double) {
        // Compares with the two-decimal value shown, so 1.23 against a scale of 1.2301 changes
        // nothing, while 1.234 is applied.
        if (getDoubleValue() == value) {
            return
        }

        // Non-finite, zero, negative and NaN values (NaN fails > 0) are ignored, as is anything
        // from 10000 up.
        if (!value.isFinite()) {
            return
        } else if (!(value > 0.0)) {
            return
        } else if (!(value < 10000.0)) {
            return
        } else {
            setScale(value)
        }
    }

    override fun formatValue(): String {
        return NumberUtils.round(getScale(), 2).toString()
    }

    fun unsubscribe() {
        item.removePropertyListener(::onItemChanged)
        editor.getChangeNotifier().removeListener(::refreshSnapping)
    }

    fun subscribe() {
        item.addPropertyListener(::onItemChanged)
        editor.getChangeNotifier().addListener(::refreshSnapping)
    }

    fun updateRange() {
        // Recomputes the size bounds and exponent from image size, item size, parent scale and
        // zoom, then replaces the model so the position reflects the current scale.
        val dimension = editor.getWatermark().getImageSize()
        val size = item.getSize()
        val itemTransform = item.getTransform(dimension)

        maxItemSize = dimension.width * 1.5
        // The cap is 1.5 × image width unless the item stretched to that width would be taller
        // than 1.5 × image height; then height sets the cap and sizes are measured by item height.
        // For an image 1000×500 and an item 200×200, 200 × 1500 / 200 = 1500 > 750, so the cap is
        // 750.
        if (size.height * maxItemSize / size.width > dimension.height * 1.5) {
            maxItemSize = dimension.height * 1.5
            baseItemSize = size.height * itemTransform.getParentScale()
        } else {
            baseItemSize = size.width * itemTransform.getParentScale()
        }

        // Lower bound is 7 × long side / short side / zoom, so a 200×100 item at zoom 1 gives 14,
        // but never above baseItemSize.
        minItemSize = Math.min(
            7 * GeometryUtils.getMaxSide(size) / GeometryUtils.getMinSide(size) / editor.layout.getZoom(),
            baseItemSize
        )
        // With both bounds widened to include the current size, the current position lies within
        // 0..range.
        maxItemSize = Math.max(maxItemSize, baseItemSize)
        // Equal bounds would put ln 0 in the exponent's denominator, so the minimum falls to 0
        // instead.
        if (minItemSize == maxItemSize) {
            minItemSize = 0.0
        }

        // Exponent that maps the item size range onto the slider positions
        log = Math.log(range.toDouble()) / Math.log(maxItemSize - minItemSize)
        if (baseItemSize.isNaN() || minItemSize.isNaN() || log.isNaN()) {
            // A NaN is reported with the inputs that produced it attached as details, then
            // replaced: the base by the item width, the minimum by 0 and the exponent by 1, a
            // linear mapping.
            val exception = ScaleEditorException(decryptString(6572, -7607))
            exception.getDetails()[decryptString(6573, 13144)] = dimension
            exception.getDetails()[decryptString(6571, 781)] = size
            exception.getDetails()[decryptString(6574, 32091)] = item.getScale()
            exception.getDetails()[decryptString(6564, -24020)] = editor.layout.getZoom()
            exception.getDetails()[decryptString(6575, -19944)] = baseItemSize
            exception.getDetails()[decryptString(6570, -7818)] = minItemSize
            exception.getDetails()[decryptString(6569, 29281)] = maxItemSize
            exception.getDetails()[decryptString(6568, 9244)] = range
            exception.getDetails()[decryptString(6565, -3443)] =
                Math.log(range.toDouble()) / Math.log(maxItemSize - minItemSize)
            reportException(exception)
            if (baseItemSize.isNaN()) {
                baseItemSize = size.width
            }

            if (minItemSize.isNaN()) {
                minItemSize = 0.0
            }

            if (log.isNaN()) {
                log = 1.0
            }
        }

        // Position of the current size; the new model starts there, and baseScale records the
        // scale it stands for.
        initialPos = Math.pow(baseItemSize - minItemSize, log).roundToInt()
        baseScale = item.getScale()
        model =
            DefaultBoundedRangeModel(initialPos.clamp(0, range), 0, 0, range)
    }

    private fun onItemChanged(source: WatermarkItem, propertyName: String) {
        this.updateRange()
    }

    private fun refreshSnapping() {
        this.updateRange()
    }

    /**
     * Sets the scale while keeping the group's top-left corner when the item belongs to a group; a
     * positive preserved value is restored after setScale.
     */
    private fun applyItemScale(scale: Double) {
        val dimension = editor.getWatermark().getImageSize()
        val preserved = if (item.hasPreservedValue()) item.getPreservedValue() else 0.0

        val group: GroupedWatermarkItem? = item.getGroup()
        if (group == null) {
            item.setScale(scale)
        } else {
            // Keep the group's position while one of its members is resized
            val groupBounds = group.getBounds(dimension)
            item.setScale(scale)
            group.setLocation(dimension, Point2D.Double(groupBounds.x, groupBounds.y))
            group.normalizeLocation(dimension)
        }

        if (item.hasPreservedValue() && preserved > 0) {
            item.setPreservedValue(preserved)
        }
    }

    /**
     * Fills the snap distances, snapResult and allItems that applySnappedScale reads; until this
     * runs, distances are 0 and allItems is empty, so only exact image-edge matches snap.
     */
    fun collectSnapTargets() {
        val dimension = editor.getWatermark().getImageSize()
        val size = item.getSize()
        val snapGuides = SnapGuides(editor.getWatermark().getItems(), item, dimension)
        // Size change for the first range / 50 = 6 positions above the minimum, since 0^(1/log) is
        // 0 for a positive exponent; with log 0.826 that is 6^1.21 ≈ 8.8 before dividing by zoom.
        val distance = Math.pow(range / 50.0, 1.0 / log) - Math.pow(0.0, 1.0 / log)
        // The longer side gets the full distance and the shorter one a proportional share: a
        // 300×100 item at zoom 2 with distance 12 gives 6 across and 2 down.
        if (size.width > size.height) {
            snapDistanceX = distance / editor.layout.getZoom()
            snapDistanceY = distance * size.height / size.width / editor.layout.getZoom()
        } else {
            snapDistanceX = distance * size.width / size.height / editor.layout.getZoom()
            snapDistanceY = distance / editor.layout.getZoom()
        }

        val bounds = item.getBounds(dimension)
        snapResult = if (editor.isSnapEnabled()) snapGuides.snap(
            Point2D.Double(bounds.x, bounds.y),
            5.0
        ) else null
        allItems.clear()

        // Groups add both their own bounds and each child's, so a resized item can match a group
        // or any single member.
        for (other in editor.getWatermark().getItems()) {
            allItems.add(ItemBounds(other, other.getBounds(dimension)))
            if (other is GroupedWatermarkItem) {
                other.getChildren().forEach { child ->
                    allItems.add(
                        ItemBounds(
                            child,
                            child.getBounds(dimension)
                        )
                    )
                }
            }
        }
    }

    fun clearSnap() {
        snapResult = null
        editor.setGuides(null)
    }

    /**
     * Applies the scale, then snaps in order: size to the first matching item, size to the image
     * width or height, then location to snapResult. Guides from the size snaps replace the
     * editor's, or clear them when none applied.
     */
    private fun applySnappedScale(snapped: Double) {
        val dimension = editor.getWatermark().getImageSize()
        applyItemScale(snapped)
        var bounds = item.getVisualBounds(dimension)
        if (editor.isSnapEnabled()) {
            val guides = Vector<Drawable>(0)

            // Resizes the item to the target's size and marks every item that now shares that width or height
            fun snapTo(ratio: Double, target: Rectangle2D.Double) {
                // bounds is scaled in place by the ratio rather than read again: width 98 against
                // a target of 100 gives ratio ≈ 1.0204, and the width becomes 100.
                applyItemScale(item.getScale() * ratio)
                bounds.width *= ratio
                bounds.height *= ratio
                val matched = Vector<WatermarkItem>(1)
                // A width snap lists the item plus every item whose width is within snapDistanceX,
                // and a height snap does the same for heights. The item's own group is skipped, as
                // are items whose group is already listed.
                if (abs(bounds.width - target.width) < 0.01) {
                    for (other in allItems) {
                        if (other.item === item.getGroup()) {
                            continue
                        }
                        if (other.item === item || abs(other.bounds.width - bounds.width) <= snapDistanceX) {
                            if (!matched.contains(other.item.getGroup())) {
                                matched.add(other.item)
                            }
                        }
                    }
                    guides.add(MeasureOverlay(matched))
                    return
                }

                for (other in allItems) {
                    if (other.item === item.getGroup()) {
                        continue
                    }
                    if (other.item === item || abs(other.bounds.height - bounds.height) <= snapDistanceY) {
                        if (!matched.contains(other.item.getGroup())) {
                            matched.add(other.item)
                        }
                    }
                }
                guides.add(ItemHandlesPainter(matched))
            }

            // Candidates leave out the item, its group and the item's own children.
            val candidates = allItems.filter {
                it.item !== item && it.item !== item.getGroup() && it.item.getGroup() !== item
            }

            // any stops at the first candidate that snaps, so at most one item match is applied,
            // with width checked before height.
            candidates.any {
                if (abs(it.bounds.width - bounds.width) <= snapDistanceX) {
                    snapTo(it.bounds.width / bounds.width, it.bounds)
                    true
                } else if (abs(it.bounds.height - bounds.height) <= snapDistanceY) {
                    snapTo(it.bounds.height / bounds.height, it.bounds)
                    true
                } else {
                    false
                }
            }

            // Image edges are tested against bounds as already changed by an item snap, and bounds
            // is then read back from the item.
            if (abs(dimension.width - bounds.width) <= snapDistanceX) {
                val ratio = dimension.width / bounds.width
                applyItemScale(item.getScale() * ratio)
                bounds = item.getVisualBounds(dimension)
                guides.add(DimensionOverlay(listOf(item)))
            } else if (abs(dimension.height - bounds.height) <= snapDistanceY) {
                val ratio = dimension.height / bounds.height
                applyItemScale(item.getScale() * ratio)
                bounds = item.getVisualBounds(dimension)
                guides.add(BoundsGuidePainter(listOf(item)))
            }

            editor.setGuides(if (guides.size > 0) guides else null)
        }

        if (snapResult != null) {
            val point = snapResult!!.getSnappedLocation(bounds)
            // Moves only for offsets above 0.001 on either axis. An ungrouped item is shifted by
            // the offset from its own location; a grouped one is placed through its group, whose
            // positive preserved value is kept.
            if (abs(point.x - bounds.x) > 0.001 || abs(point.y - bounds.y) > 0.001) {
                val group = item.getGroup()
                if (group == null) {
                    val location = RectGeometry.getLocation(item.getBounds(dimension))
                    location.x += point.x - bounds.x
                    location.y += point.y - bounds.y
                    item.setLocation(dimension, location)
                    item.normalizeLocation(dimension)
                } else {
                    val preserved = if (group.hasPreservedValue()) group.getPreservedValue() else 0.0
                    group.setChildLocation(dimension, item, point)
                    group.normalizeLocation(dimension)
                    if (group.hasPreservedValue() && preserved > 0) {
                        group.setPreservedValue(preserved)
                    }
                }
            }
        }
    }

    companion object {
        private const val serialVersionUID = 4236088091828344810L

        private val XOR_PATTERN = intArrayOf(32, 102, 52, 107, 79, 106, 126)

        private val KEY_TABLE = intArrayOf(
            165, 171, 227, 103, 130, 34, 56, 59, 226, 150,
            247, 210, 143, 184, 123, 107, 216, 32, 209, 81,
            232, 25, 220, 12, 199, 31, 201, 49, 15, 186,
            66, 241, 149, 100, 151, 27, 225, 112, 153, 78,
            101, 191, 244, 215, 67, 80, 158, 204, 174, 131,
            18, 245, 160, 82, 242, 234, 133, 94, 69, 213,
            14, 188, 208, 73, 37, 52, 157, 1, 238, 89,
            21, 86, 156, 38, 110, 20, 71, 206, 93, 26,
            175, 189, 200, 166, 185, 114, 91, 43, 109, 251,
            46, 195, 173, 35, 179, 111, 120, 124, 44, 54,
            229, 119, 22, 118, 79, 147, 255, 105, 68, 92,
            162, 196, 243, 24, 154, 84, 72, 55, 28, 33,
            113, 23, 161, 125, 117, 235, 16, 246, 83, 9,
            132, 169, 121, 228, 4, 192, 128, 29, 95, 106,
            40, 198, 90, 177, 222, 39, 168, 248, 141, 211,
            5, 146, 104, 51, 144, 85, 65, 62, 88, 167,
            77, 13, 152, 42, 224, 127, 134, 236, 214, 178,
            163, 41, 183, 98, 6, 176, 126, 2, 190, 36,
            233, 182, 187, 0, 137, 30, 64, 180, 164, 45,
            99, 8, 172, 76, 223, 230, 197, 75, 237, 63,
            19, 194, 203, 148, 102, 250, 47, 57, 159, 145,
            7, 50, 48, 87, 231, 207, 61, 135, 212, 253,
            97, 239, 218, 116, 202, 3, 205, 170, 193, 140,
            17, 252, 129, 10, 96, 11, 219, 240, 254, 53,
            108, 136, 58, 142, 70, 60, 139, 74, 138, 217,
            155, 115, 249, 181, 122, 221
        )

        private val encryptedStrings: Array<String?> = unpackStrings()

        private val decryptedStrings = arrayOfNulls<String>(10)

        // Splits the packed blocks into length-prefixed segments and removes the first XOR layer
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(10)
            var count = 0
            var data = ""
            var segmentLength = '\u0012'.code
            var key = 62
            var offset = -1
            var lastBlock = false
            while (true) {
                offset++
                val chars = data.substring(offset, offset + segmentLength).toCharArray()
                var index = 0
                do {
                    chars[index] = (chars[index].code xor (key xor XOR_PATTERN[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                offset += segmentLength
                if (offset < data.length) {
                    segmentLength = data[offset].code
                    continue
                }
                if (lastBlock) {
                    return strings
                }
                lastBlock = true
                data = ""
                segmentLength = '\u0010'.code
                key = 86
                offset = -1
            }
        }

        // Decodes one of the unpacked strings on first use and caches it
        private fun decryptString(id: Int, key: Int): String {
            val index = (id xor 0x19ac) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                val shift = KEY_TABLE[chars[0].code and 0xff]
                var evenKey = (key and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((key and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }

        private fun onSliderChanged(slider: ScaleSlider, event: ChangeEvent) {
            // Inverse of the position mapping: with log 0.826 and minItemSize 14, position 45
            // gives 45^1.21 + 14 ≈ 114.4, and with baseScale 1 and baseItemSize 200 a scale of
            // about 0.572.
            val size = Math.pow(slider.value.toDouble(), 1 / slider.log) + slider.minItemSize
            slider.applySnappedScale(slider.baseScale * size / slider.baseItemSize)
        }

        /**
         * Attaches listeners when the slider becomes displayable and detaches them when it stops
         * being so, so a slider off screen no longer triggers updateRange.
         */
        private fun onHierarchyChanged(slider: ScaleSlider, event: HierarchyEvent) {
            if (slider.isDisplayable) {
                slider.subscribe()
            } else {
                slider.unsubscribe()
            }
        }

    }
}
