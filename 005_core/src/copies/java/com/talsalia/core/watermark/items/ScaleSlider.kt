/*
 * Provides a slider that sets a watermark item's scale on a power-law curve: positions 0..300 map
 * to the item's rendered size by an exponent fixed in recalculate, and scale is derived from that
 * size relative to the size and scale captured at the last recalculate. Moving the slider or
 * assigning scale runs applySnap, which rescales the item through applyScale, can match its width
 * or height to other items or the image, publishes guides and can shift its position. prepareSnap,
 * run on mouse press, sets the snap tolerances, the position snapper and a bounds snapshot that
 * applySnap relies on; clearSnap on release drops the snapper and guides. While displayable the
 * slider listens for item and editor updates and rebuilds its model on each one.
 */
package com.talsalia.core.watermark.items

import com.talsalia.logError
import com.talsalia.core.RoundingUtil
import com.talsalia.core.controls.EditableSlider
import com.talsalia.core.controls.wedit.FullHeightGuideRenderer
import com.talsalia.core.controls.wedit.FullWidthGuideRenderer
import com.talsalia.core.controls.wedit.GuideRenderer
import com.talsalia.core.controls.wedit.HorizontalGuideRenderer
import com.talsalia.core.controls.wedit.SnapGuides
import com.talsalia.core.controls.wedit.SnapResult
import com.talsalia.core.controls.wedit.VerticalGuideRenderer
import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.imaging.getLongestSide
import com.talsalia.core.imaging.getShortestSide
import com.talsalia.core.imaging.getTopLeft

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.util.Vector

import javax.swing.DefaultBoundedRangeModel

import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * The init block calls recalculate immediately, so the editor's document and layout and the item
 * must already answer size, scale and zoom queries at construction.
 */
@Suppress("LeakingThis")
class ScaleSlider(private val we: WatermarkEdit, private val item: WatermarkItem) :
    EditableSlider(true) {
    /**
     * Position snapper built by prepareSnap; null outside a drag or when snapping is off, which
     * disables position snapping in applySnap.
     */
    private var snapResult: SnapResult? = null
    /**
     * Bounds of every document item and every child of a grouped item, captured at mouse press so
     * size matching compares against the layout from before the drag.
     */
    private val allItems = Vector<ItemBounds>()
    /**
     * Size-matching tolerances in document pixels, set by prepareSnap: the item's longer side gets
     * the full distance, the shorter side a share scaled by the aspect ratio.
     */
    private var snapDistanceX: Double = 0.0
    private var snapDistanceY: Double = 0.0

    /**
     * Highest slider position; the power law maps maxItemSize - minItemSize onto exactly this
     * value.
     */
    private val range = 300

    /**
     * Item's rendered width or height (whichever recalculate picked) at the time of the last
     * recalculate, paired with baseScale to turn sizes back into scales.
     */
    private var baseItemSize = 0.0
    private var minItemSize = 0.0
    private var maxItemSize = 0.0

    /**
     * Exponent ln(range)/ln(maxItemSize - minItemSize); position = (size - min)^log and size =
     * position^(1/log) + min.
     */
    private var log = 0.0

    /**
     * Slider position of baseItemSize; can exceed range, so it is clamped when placed in the
     * model.
     */
    private var initialPos = 0

    private var baseScale: Double = 0.0

    var scale: Double
        get() = this.item.getScale()
        set(scale) {
            // Listeners are removed first so item updates caused by this assignment do not call
            // recalculate and replace the model halfway through.
            if (this.isDisplayable) unsubscribe()
            // Converts scale to size with the ratio fixed at recalculate; e.g. baseScale 1.0 and
            // baseItemSize 200 make scale 1.5 a size of 300.
            val d2 = scale * baseItemSize / baseScale
            // Setting the model value can fire the change listener, which applies the
            // position-rounded scale; the applySnap call below then applies the exact requested
            // value.
            model.value = clampInt(
                (d2 - minItemSize).pow(log).roundToInt(), 0, range
            )
            applySnap(scale)
            if (this.isDisplayable) subscribe()
        }

    /**
     * The slider exposes scale rounded to two decimals, and writing it goes through the scale
     * setter so snapping still runs.
     */
    override var decimalValue: Double
        get() = RoundingUtil.setScale(scale, 2)
        set(scale) {
            this.scale = scale
        }

    override val displayText: String
        get() = "${RoundingUtil.setScale(scale, 2)}"

    init {
        setEditable(true)
        // Builds the first model before the listeners below are attached, so the initial model
        // assignment does not trigger applySnap.
        recalculate()

        // Subscriptions follow displayability, so a slider removed from the UI stops reacting to
        // item and editor updates.
        addHierarchyListener {
            if (isDisplayable) subscribe()
            else unsubscribe()
        }

        addMouseListener(object : MouseAdapter() {
            override fun mousePressed(e: MouseEvent) {
                prepareSnap()
            }

            override fun mouseReleased(e: MouseEvent) {
                clearSnap()
            }
        })

        // Inverts the power law: position p gives size p^(1/log) + minItemSize, scaled by
        // baseScale/baseItemSize into an item scale.
        addChangeListener { applySnap(baseScale * (value.toDouble().pow(1 / log) + minItemSize) / baseItemSize) }
    }

    /**
     * This method is used by the model when watermark item changes.
     */
    private fun onItemUpdated(item: WatermarkItem, propertyName: String) {// used inside subscribe()
        // Any property change rebuilds the limits and model, which also resets baseScale to the
        // item's current scale.
        recalculate()
    }

    private fun refreshModel() {
        recalculate()
    }

    /**
     * Listeners are removed by function reference; this relies on bound references to the same
     * function on the same object comparing equal, as Kotlin's do.
     */
    fun unsubscribe() {
        item.removeUpdateListener(::onItemUpdated)
        we.getUpdateEvent().removeListener(::refreshModel)
    }

    fun subscribe() {
        item.addUpdateListener(::onItemUpdated)
        we.getUpdateEvent().addListener(::refreshModel)
    }

    /**
     * Derives the size limits and exponent from the image size, the item's original size and the
     * current zoom, then replaces the model.
     */
    fun recalculate() {
        // Allows the item to grow to 1.5 times the image side that limits it.
        val headroomFactor = 1.5
        val residentSize = we.getDocument().getImageSize()
        val itemSize = item.getOriginalSize()
        val deviceScale = item.getScaling(residentSize)

        maxItemSize = residentSize.width * headroomFactor
        // Picks the limiting side: e.g. image 1000x800 and item 200x100 give max width 1500, at
        // which the height is 750, under 1200, so width is used and baseItemSize is 200 times the
        // device scale.
        if (itemSize.height * maxItemSize / itemSize.width > residentSize.height * headroomFactor) {
            maxItemSize = residentSize.height * headroomFactor
            baseItemSize = itemSize.height * deviceScale.getScale()
        } else {
            baseItemSize = itemSize.width * deviceScale.getScale()
        }
        // Smallest size keeps the short side visible at about 7 screen pixels: a 200x100 item at
        // zoom 1 gives 7*2/1 = 14, never more than baseItemSize.
        minItemSize =
            min(
                7 * getLongestSide(itemSize) / getShortestSide(itemSize) / we.getLayout()
                    .getZoom(), baseItemSize
            )

        // The current size always stays reachable even when it already exceeds the headroom limit.
        maxItemSize = max(maxItemSize, baseItemSize)
        // Equal limits would put ln(0) in the exponent, so the lower limit drops to zero to keep a
        // nonzero span.
        if (minItemSize == maxItemSize) {
            minItemSize = 0.0
        }
        // Records the inputs and derived values with the error log, then falls back to the
        // original width and a zero minimum so the slider keeps working.
        if (baseItemSize.isNaN() || minItemSize.isNaN()) {
            val eInfo = ScaleEditorException(decryptString(-19646, -3554))
            eInfo.getDetails()[decryptString(-19642, -24086)] = residentSize
            eInfo.getDetails()[decryptString(-19645, 19296)] = itemSize
            eInfo.getDetails()[decryptString(-19641, -21046)] = item.getScale()
            eInfo.getDetails()[decryptString(-19643, -9036)] = we.getLayout().getZoom()
            eInfo.getDetails()[decryptString(-19644, -18173)] = baseItemSize
            eInfo.getDetails()[decryptString(-19647, -18711)] = minItemSize
            eInfo.getDetails()[decryptString(-19648, -24991)] = maxItemSize
            eInfo.getDetails()[decryptString(-19639, 18320)] = ln(range.toDouble()) / ln(maxItemSize - minItemSize)
            logError(eInfo)
            if (baseItemSize.isNaN()) {
                baseItemSize = itemSize.width.toDouble()
            }
            if (minItemSize.isNaN()) {
                minItemSize = 0.0
            }
        }
        log =
            (ln(range.toDouble()) / ln(maxItemSize - minItemSize))
        // With span 1486 (1500 - 14), log is about 0.781, and size 200 lands at 186^0.781, roughly
        // 59.
        initialPos = (baseItemSize - minItemSize).pow(log).roundToInt()

        // Captured together with baseItemSize so the position-to-scale conversion is exact at the
        // starting position.
        baseScale = item.getScale()
        model = DefaultBoundedRangeModel(clampInt(initialPos, 0, range), 0, 0, range)
    }

    /**
     * Sets the item's scale while preserving its positive offset and, for a grouped item, the
     * group's placement within the image.
     */
    private fun applyScale(value: Double) {
        val size = we.getDocument().getImageSize()

        // Read before scaling because setScale may change the offset; it is restored only if it
        // was positive and the item still supports one.
        val prevOffset = if (item.hasOffset()) item.getOffset() else 0.0
        val scaleReference = item.getGroup()

        // a grouped item keeps the group's top-left corner in place while rescaling
        if (scaleReference == null) {
            item.setScale(value)
        } else {
            val center = scaleReference.getBounds(size)

            item.setScale(value)
            scaleReference.setPosition(size, Point2D.Double(center.x, center.y))
            scaleReference.clampPosition(size)
        }
        if (item.hasOffset() && prevOffset > 0.0) {
            item.setOffset(prevOffset)
        }
    }

    /**
     * Must run before a drag: it fixes the tolerances, the position snapper and the bounds
     * snapshot for that drag.
     */
    fun prepareSnap() {
        val upperLayer = we.getDocument().getImageSize()
        val itemSize = item.getOriginalSize()

        val snaps = SnapGuides(we.getDocument().getItems(), item, upperLayer)
        val exp2 = 1 / log

        // Size change covered by the first range/50 = 6 slider positions above the minimum; with
        // log 0.781 that is 6^1.28, roughly 9.9 pixels, then divided by zoom.
        val distanceInPixels = (range / 50.0).pow(exp2) - 0.0.pow(exp2)

        if (itemSize.width > itemSize.height) {
            snapDistanceX = distanceInPixels / we.getLayout().getZoom()
            snapDistanceY = (distanceInPixels * itemSize.height / itemSize.width) / we.getLayout().getZoom()
        } else {
            snapDistanceX = (distanceInPixels * itemSize.width / itemSize.height) / we.getLayout().getZoom()
            snapDistanceY = distanceInPixels / we.getLayout().getZoom()
        }

        // The snapper is seeded with the item's top-left corner and a tolerance of 5.0.
        val rc = item.getBounds(upperLayer)
        snapResult =
            if (we.isSnapEnabled()) snaps.snap(Point2D.Double(rc.x, rc.y), 5.0)
            else null

        // Groups are added before their children, which addSnapGuides depends on when it skips
        // children whose group is already listed.
        allItems.clear()
        we.getDocument().getItems().forEach { item ->
            allItems.add(
                ItemBounds(
                    item,
                    item.getBounds(upperLayer)
                )
            )
            // Children of groups are listed separately so the item can match the size of an
            // individual grouped element.
            if (item is GroupedWatermarkItem) {
                item.getChildren().forEach { item2 ->
                    allItems.add(
                        ItemBounds(
                            item2,
                            item2.getBounds(upperLayer)
                        )
                    )
                }
            }
        }
    }

    /**
     * Called on mouse release; the bounds snapshot and tolerances are kept until the next
     * prepareSnap.
     */
    fun clearSnap() {
        snapResult = null
        we.setGuides(null)
    }

    /**
     * Multiplies the item's scale by the ratio, resizes r in place (the caller's rectangle) and
     * adds a guide covering every snapshot item of matching width, or height when the widths still
     * differ.
     */
    private fun addSnapGuides(
        r: Rectangle2D.Double,
        guides: Vector<GuideRenderer>,
        scale: Double,
        r2: Rectangle2D.Double
    ) {
        applyScale(item.getScale() * scale)
        // Only width and height change; x and y stay as measured, which applySnap's position snap
        // then uses.
        r.width *= scale
        r.height *= scale

        val itemsList = Vector<WatermarkItem>(1)

        // horizontal line
        if (abs(r.width - r2.width) < 0.01) {
            // Collects the item itself and each item whose width is within tolerance, skipping the
            // item's own group and children of a group already collected.
            allItems.forEach { r2Item ->
                if (r2Item.getItem() === item.getGroup()) {
                    return@forEach  // continue
                }
                if (r2Item.getItem() === item || abs(r2Item.getBounds().width - r.width) <= snapDistanceX) {
                    if (itemsList.contains(r2Item.getItem().getGroup())) {
                        return@forEach  // continue
                    }
                    itemsList.add(r2Item.getItem())
                }
            }
            // One guide renderer is added for the whole matched set.
            guides.add(
                HorizontalGuideRenderer(itemsList)
            )
        } else {
            // Same collection as above, comparing heights against the vertical tolerance.
            allItems.forEach { r2Item ->
                if (r2Item.getItem() === item.getGroup()) {
                    return@forEach  // continue
                }
                if (r2Item.getItem() === item || abs(r2Item.getBounds().height - r.height) <= snapDistanceY) {
                    if (itemsList.contains(r2Item.getItem().getGroup())) {
                        return@forEach  // continue
                    }
                    itemsList.add(r2Item.getItem())
                }
            }
            guides.add(
                VerticalGuideRenderer(itemsList)
            )
        }
    }

    /**
     * Applies the scale, then, with snapping enabled, matches size to another item and to the
     * image and publishes guides, and finally shifts the item to the snapper's position.
     */
    private fun applySnap(scale: Double) {
        val upperLayer = we.getDocument().getImageSize()

        //scale and calculate properly
        applyScale(scale)
        var r2 = item.getContentBounds(upperLayer)

        if (we.isSnapEnabled()) {
            val guides = Vector<GuideRenderer>(0)
            // Excludes the item, its own group and its own children, so it never matches its own
            // size.
            val items = allItems.filter { !(it.getItem() === item ||
                it.getItem() === item.getGroup() || it.getItem().getGroup() === item) }

            // Only the first match counts, and width is tested before height for each candidate.
            for (r2Item in items) {
                // horizontal line
                if (abs(r2Item.getBounds().width - r2.width) <= snapDistanceX) {
                    addSnapGuides(r2, guides, r2Item.getBounds().width / r2.width, r2Item.getBounds())
                    break
                } else if (abs(r2Item.getBounds().height - r2.height) <= snapDistanceY) {
                    // vertical line
                    addSnapGuides(r2, guides, r2Item.getBounds().height / r2.height, r2Item.getBounds())
                    break
                }
            }
            // snap size to upperLayer
            if (abs(upperLayer.width - r2.width) <= snapDistanceX) {
                // An image-side match is tested after the item match and can rescale the item
                // again, so it wins over an earlier item match.
                applyScale(item.getScale() * (upperLayer.width / r2.width))
                r2 = item.getContentBounds(upperLayer)
                guides.add(
                    FullWidthGuideRenderer(listOf(item))
                )
            } else if (abs(upperLayer.height - r2.height) <= snapDistanceY) {
                applyScale(item.getScale() * (upperLayer.height / r2.height))
                r2 = item.getContentBounds(upperLayer)
                guides.add(
                    FullHeightGuideRenderer(listOf(item))
                )
            }
            // Publishing null removes any guides left from the previous step when nothing matched.
            we.setGuides(if (guides.size > 0) guides else null)
        }

        snapResult?.let {
            // The snapper receives the content bounds after all size snapping, so the position
            // matches the final size.
            val snappedPoint = it.getSnappedPosition(r2)
            // Movements of 0.001 pixels or less are ignored, so the item is not repositioned
            // without a real shift.
            if (abs(snappedPoint.x - r2.x) > 0.001 || abs(snappedPoint.y - r2.y) > 0.001) {
                val ref = item.getGroup()
                if (ref != null) {
                    val offset = if (ref.hasOffset()) ref.getOffset() else 0.0
                    // A grouped item is placed through its group, which is then clamped into the
                    // image with its positive offset restored.
                    ref.setChildPosition(upperLayer, item, snappedPoint)
                    ref.clampPosition(upperLayer)
                    if (ref.hasOffset() && offset > 0.0) {
                        ref.setOffset(offset)
                    }
                } else {
                    // Content bounds and full bounds may differ, so the corner moves by the
                    // content's delta rather than being set to the snapped point.
                    val cornerPos = item.getBounds(upperLayer).getTopLeft()
                    cornerPos.x += snappedPoint.x - r2.x
                    cornerPos.y += snappedPoint.y - r2.y
                    item.setPosition(upperLayer, cornerPos)
                    item.clampPosition(upperLayer)
                }
            }
        }
    }

    companion object {
        private const val serialVersionUID = 4236088091828344810L

        /**
         * Cycled by character index in unpackStrings, so characters at positions 0, 7, 14 and so
         * on share a mask.
         */
        private val SEGMENT_MASKS = intArrayOf(25, 48, 19, 90, 22, 60, 93)

        /**
         * Indexed by the low byte of a stored string's first character to pick the shift in
         * decryptString.
         */
        private val KEY_TABLE = intArrayOf(
            166, 187, 34, 246, 87, 180, 9, 250, 165, 202,
            159, 213, 208, 85, 222, 203, 253, 55, 172, 29,
            104, 78, 4, 64, 179, 241, 14, 199, 129, 103,
            81, 135, 115, 20, 191, 45, 149, 245, 233, 95,
            43, 62, 38, 186, 184, 122, 66, 185, 120, 97,
            243, 143, 140, 110, 13, 215, 161, 154, 238, 170,
            24, 137, 216, 36, 10, 229, 127, 132, 72, 244,
            76, 160, 86, 130, 101, 138, 224, 248, 60, 252,
            146, 134, 108, 56, 232, 194, 201, 17, 117, 220,
            239, 50, 126, 106, 88, 254, 157, 23, 94, 206,
            189, 5, 111, 109, 200, 145, 174, 190, 162, 69,
            167, 37, 116, 33, 235, 39, 82, 227, 225, 212,
            193, 19, 48, 32, 107, 12, 168, 128, 51, 16,
            173, 61, 59, 237, 125, 99, 121, 231, 80, 197,
            35, 46, 79, 42, 192, 26, 102, 153, 73, 158,
            68, 236, 44, 3, 133, 2, 98, 11, 249, 124,
            49, 155, 31, 63, 148, 181, 114, 47, 41, 92,
            183, 75, 70, 52, 228, 67, 226, 83, 214, 131,
            0, 188, 105, 65, 53, 58, 219, 6, 205, 163,
            242, 113, 100, 210, 251, 112, 164, 28, 234, 40,
            57, 136, 71, 247, 74, 223, 204, 21, 77, 150,
            141, 96, 89, 255, 195, 123, 207, 139, 30, 221,
            27, 198, 211, 240, 142, 7, 90, 1, 218, 15,
            144, 196, 118, 182, 177, 119, 147, 84, 25, 175,
            151, 91, 230, 169, 209, 156, 18, 217, 176, 22,
            171, 152, 178, 8, 93, 54
        )

        // encoded string table, decoded on demand by decryptString
        private val encryptedStrings: Array<String?> = arrayOfNulls<String>(9).also {
            // The two calls fill consecutive slots: the first returns the next free index, where
            // the second starts.
            val next = unpackStrings("", 11, 126, it, 0)
            unpackStrings("", 9, 123, it, next)
        }

        /**
         * Per-index cache of results from decryptString, so each stored string is processed only
         * once.
         */
        private val decryptedStrings = arrayOfNulls<String>(9)

        // splits a block of length-prefixed segments and unmasks each one
        private fun unpackStrings(
            block: String,
            firstLength: Int,
            key: Int,
            target: Array<String?>,
            start: Int
        ): Int {
            // Each call fills slots from start onward and returns the index after the last one
            // written.
            var index = start
            var length = firstLength
            var pos = 0
            while (true) {
                // The first segment's length is passed in; later lengths are read from the
                // character that follows each segment.
                val chars = block.substring(pos, pos + length).toCharArray()
                for (i in chars.indices) {
                    // Each character is XORed with the call's key combined with the cyclic segment
                    // mask.
                    chars[i] = (chars[i].code xor (key xor SEGMENT_MASKS[i % 7])).toChar()
                }
                // Stops once the position reaches the block end, so the last segment needs no
                // length character after it.
                target[index++] = String(chars).intern()
                pos += length
                if (pos >= block.length) {
                    return index
                }
                length = block[pos].code
                pos++
            }
        }

        /**
         * Maps id to a slot, returns a cached result when present, otherwise transforms the stored
         * string with key and caches the result.
         */
        private fun decryptString(id: Int, key: Int): String {
            // Only the low 16 bits of the XORed id select the slot.
            val index = (id xor 0xffffb341.toInt()) and 0xffff
            // Repeated calls with the same id return the cached string and ignore key.
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The shift depends on the stored string's first character, before any character is
            // changed.
            val shift = KEY_TABLE[chars[0].code and 0xff]
            // The low byte of key starts the even-position key and the next byte the odd one, each
            // reduced by the shift modulo 256.
            var even = (key and 0xff) - shift
            if (even < 0) {
                even += 256
            }
            var odd = ((key and 0xffff) ushr 8) - shift
            if (odd < 0) {
                odd += 256
            }
            // Even and odd positions use separate running keys.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor even).toChar()
                    // After each character the key rotates right by 3 bits within a byte and mixes
                    // in the just-produced character, so every output depends on all earlier ones
                    // at that parity.
                    even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor odd).toChar()
                    odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Interned and cached, so later calls return the same instance.
            val decoded = String(chars).intern()
            decryptedStrings[index] = decoded
            return decoded
        }
    }
}
