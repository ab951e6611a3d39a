/*
 * A slider that sets a watermark item's scale along a power curve. A position p in 0..range stands
 * for the size p^(1/log) + minItemSize along the item's limiting axis, and that size becomes a
 * scale in proportion to the size and scale captured by recalculateRange. Moving the knob goes
 * through applySnapping, which can match the size to a neighbour or to the watermark, set guide
 * markers, and move the item back onto the zone that computeSnapTargets found. While displayable,
 * the slider rebuilds its range on every item or watermark change.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.NumberRounder
import com.talsalia.core.controls.EditableSlider
import com.talsalia.core.controls.wedit.HorizontalDimensionLines
import com.talsalia.core.controls.wedit.ItemMarkerPainter
import com.talsalia.core.controls.wedit.Painter
import com.talsalia.core.controls.wedit.SnapFinder
import com.talsalia.core.controls.wedit.VerticalDimensionLines
import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.controls.wedit.WidthSnapGuide
import com.talsalia.core.controls.wedit.ZoneLayout
import com.talsalia.core.imaging.ColorUtil
import com.talsalia.core.imaging.ImageMetrics
import com.talsalia.reportException
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.util.Vector
import javax.swing.DefaultBoundedRangeModel
import kotlin.math.roundToInt

class ScaleSlider(
    private val we: WatermarkEdit,
    private val item: WatermarkItem
) : EditableSlider(true) {
    /**
     * Zone found around the item's layout origin by computeSnapTargets. It is null when snapping
     * is off or after clearSnap, and applySnapping moves the item onto it only when it is
     * non-null.
     */
    private var snapResult: ZoneLayout? = null
    /**
     * Every top-level item and every child of a grouped item, with the layout bounds they had when
     * computeSnapTargets last ran; snapping compares against these stored bounds, not live ones.
     */
    private val allItems = Vector<SnapItem>()
    /**
     * Largest width difference, in layout units, that still snaps. computeSnapTargets sets it from
     * a fixed knob step, the zoom and the item's aspect ratio.
     */
    private var snapDistanceX = 0.0
    /**
     * Same limit, for heights.
     */
    private var snapDistanceY = 0.0

    /**
     * Slider maximum; knob positions run from 0 to 300.
     */
    private val range = 300
    /**
     * Item size along the limiting axis, width or height, whichever recalculateRange picked, at
     * the scale held in baseScale.
     */
    private var baseItemSize = 0.0
    private var minItemSize = 0.0
    private var maxItemSize = 0.0
    /**
     * Exponent of the curve, chosen so (maxItemSize - minItemSize)^log equals range. Example: a
     * span of 900 gives log = ln 300 / ln 900 ≈ 0.839, and 900^0.839 ≈ 300.
     */
    private var log = 0.0
    private var initialPos = 0
    /**
     * Item scale captured together with baseItemSize. Scale and size are treated as proportional,
     * so scale = baseScale × size / baseItemSize.
     */
    private var baseScale = 0.0

    init {
        setValueEditable(true)
        // Builds the model from the current sizes before any listener can read it.
        recalculateRange()
        // Listeners follow displayability, so a slider that is not shown does not rebuild its
        // range on item or watermark changes.
        addHierarchyListener { event ->
            if (isDisplayable)
                subscribe()
            else
                unsubscribe()
        }

        addMouseListener(ScaleMouseListener(this))

        // Turns the knob position back into a size, then into a scale. Example: with log 0.839 and
        // minItemSize 10, position 150 gives 150^(1/0.839) ≈ 392, plus 10 is 402; with
        // baseItemSize 200 and baseScale 1, the scale is about 2.01.
        addChangeListener { event->
            val scaleTo = Math.pow(value.toDouble(), 1 / log) + minItemSize
            this.applySnapping(baseScale * scaleTo / baseItemSize)
        }
    }

    val itemScale: Double
        get() = item.getScale()

    /**
     * Sets the item to scale value and moves the knob to match. The listeners are detached first
     * so the item's own update does not run recalculateRange and replace the model mid-change, and
     * they are reattached at the end.
     */
    fun applyScale(value: Double) {
        if (isDisplayable) {
            unsubscribe()
        }

        // Inverse of the change listener: scale to size, then size to position. The max with 0
        // keeps the base non-negative, because a negative base with a fractional exponent gives
        // NaN and roundToInt throws on NaN; the result is clamped to 0..range.
        val scaleTo = value * baseItemSize / baseScale
        model.value = RangeUtils.clamp(
            Math.pow(Math.max(scaleTo - minItemSize, 0.0), log).roundToInt(), 0, range
        )

        // Setting the model value can fire the change listener with the rounded position; this
        // call then applies the exact requested scale and its snapping.
        applySnapping(value)

        if (isDisplayable) {
            subscribe()
        }
    }

    /**
     * The scale rounded by NumberRounder.round with 2, the same form getText shows, so
     * setDoubleValue can skip a value equal to what is displayed.
     */
    override fun getDoubleValue(): Double {
        return NumberRounder.round(this.itemScale, 2)
    }

    override fun setDoubleValue(value: Double) {
        val current = doubleValue
        // Ignores an unchanged value, NaN, infinities, zero or negative scales, and anything from
        // 10000 up.
        if (current == value || !value.isFinite() || value <= 0 || value >= 10000)
            return

        applyScale(value)
    }

    override fun getText(): String {
        return NumberRounder.round(this.itemScale, 2).toString() + ""
    }

    /**
     * Removes the same bound references that subscribe adds, so the two calls are meant to be used
     * in pairs.
     */
    fun unsubscribe() {
        item.removeUpdateListener(this::onItemUpdated)
        we.getChangeEvents().removeListener(this::onWatermarkChanged)
    }

    fun subscribe() {
        item.addUpdateListener(this::onItemUpdated)
        we.getChangeEvents().addListener(this::onWatermarkChanged)
    }

    /**
     * Derives the size range and curve from the watermark size, the item's original size and the
     * editor zoom. It then replaces the model with one whose knob stands at the current size.
     */
    fun recalculateRange() {
        val wmEditOuter = we.getWatermark()
        val wsizeOuter = wmEditOuter.getSize()
        val wsizeItem = item.getOriginalSize()
        val metricsItem = item.getMetrics(wsizeOuter)

        // The largest size is 1.5 × the watermark width, unless the item stretched to that width
        // would be taller than 1.5 × the watermark height; then height sets the limit and sizes
        // are measured as heights. Example: a 1000×500 watermark and a 200×200 item give a height
        // of 1500 > 750 at full width, so the maximum becomes 750 and baseItemSize uses the
        // height.
        maxItemSize = wsizeOuter.width * 1.5
        if (wsizeItem.height * maxItemSize / wsizeItem.width > wsizeOuter.height * 1.5) {
            maxItemSize = wsizeOuter.height * 1.5
            baseItemSize = wsizeItem.height * metricsItem.getScaleFactor()
        } else
            baseItemSize = wsizeItem.width * metricsItem.getScaleFactor()

        // The smallest size is 7 × the item's long side over its short side, divided by zoom, but
        // never above the current size. Example: a 200×100 item at zoom 2 gives 7 × 2 / 2 = 7.
        minItemSize = Math.min(
            7 * ImageMetrics.maxSide(wsizeItem) / ImageMetrics.minSide(wsizeItem) / we.getLayout().getZoom(),
            baseItemSize
        )
        // Raising the maximum to at least baseItemSize keeps the current size inside the range, so
        // initialPos stays within 0..range.
        maxItemSize = Math.max(maxItemSize, baseItemSize)

        // An empty span would give the logarithm a zero argument; dropping the minimum to 0 makes
        // the span maxItemSize instead.
        if (minItemSize == maxItemSize)
            minItemSize = 0.0

        log = Math.log(range.toDouble()) / Math.log(maxItemSize - minItemSize)

        // A NaN here is reported with every input and derived value attached, for example when a
        // zero-sized item gives 0/0. Each NaN field then falls back: baseItemSize to the original
        // width, minItemSize to 0, and log to 1, which makes the curve linear.
        if (baseItemSize.isNaN() || minItemSize.isNaN() || log.isNaN()) {
            val ex = ScaleEditorException(decryptString(30898, 17589))
            ex.extraInfo[decryptString(30908, -241)] = wsizeOuter
            ex.extraInfo[decryptString(30907, -21041)] = wsizeItem
            ex.extraInfo[decryptString(30904, 30308)] = item.getScale()
            ex.extraInfo[decryptString(30911, -21301)] = we.getLayout().getZoom()
            ex.extraInfo[decryptString(30909, -21512)] = baseItemSize
            ex.extraInfo[decryptString(30910, 4283)] = minItemSize
            ex.extraInfo[decryptString(30906, -25809)] = maxItemSize
            ex.extraInfo[decryptString(30905, 25035)] = range
            ex.extraInfo[decryptString(30899, -13139)] = Math.log(range.toDouble()) / Math.log(maxItemSize - minItemSize)

            reportException(ex)

            if (baseItemSize.isNaN())
                baseItemSize = wsizeItem.width
            if (minItemSize.isNaN())
                minItemSize = 0.0
            if (log.isNaN())
                log = 1.0
        }

        // Position of the current size on the curve. Example: with log 0.839, a base − min of 390
        // gives 390^0.839 ≈ 149.
        initialPos = Math.pow(baseItemSize - minItemSize, log).roundToInt()
        // Captured together with baseItemSize; every later size-to-scale conversion is relative to
        // this pair.
        baseScale = item.getScale()

        // A new model with extent 0 and bounds 0..range replaces the old one instead of updating
        // it.
        model = DefaultBoundedRangeModel(RangeUtils.clamp(initialPos, 0, range), 0, 0, range)
    }

    /**
     * Sets the scale while keeping what scaling would disturb. For a grouped item, the group's
     * layout origin is read before and written back after, so the group keeps its top-left corner
     * and lays out again. A positive rotation held before is set again afterwards.
     */
    private fun applyScaleToItem(value: Double) {
        val wsize = we.getWatermark().getSize()
        val prevIRotation = if (item.hasRotation()) item.getRotation() else 0.0

        val group = item.getGroup()
        if (group == null) {
            item.setScale(value)
        } else {
            val prevPosition = group.getLayoutBounds(wsize)

            item.setScale(value)

            group.setLayoutPosition(wsize, Point2D.Double(prevPosition.x, prevPosition.y))
            group.updateLayout(wsize)
        }

        if (item.hasRotation() && prevIRotation > 0 ) {
            item.setRotation(prevIRotation)
        }
    }

    /**
     * Calculate additional data required for snapping: snap zone and the neighbouring items
     */
    fun computeSnapTargets() {
        val wmEdit = we.getWatermark()
        val wmSize = wmEdit.getSize()
        val isize = item.getOriginalSize()
        val sf = SnapFinder(we.getWatermark().getItems(), item, wmSize)

        // Size change for range/50 = 6 knob steps up from position 0, since 0 raised to a positive
        // power is 0. Example: log 0.839 gives 6^(1/0.839) ≈ 8.5.
        val stepAxisLength = Math.pow(range / 50.0, 1 / log) - Math.pow(0.0, 1 / log)
        // The longer side gets the full step and the shorter side a share by aspect ratio, both
        // divided by zoom. Example: a 200×100 item at zoom 2 gets about 4.2 across and 2.1 down.
        if (isize.width > isize.height) {
            snapDistanceX = stepAxisLength / we.getLayout().getZoom()
            snapDistanceY = stepAxisLength * isize.height / isize.width / we.getLayout().getZoom()
        } else {
            snapDistanceX = stepAxisLength * isize.width / isize.height / we.getLayout().getZoom()
            snapDistanceY = stepAxisLength / we.getLayout().getZoom()
        }

        val layoutPosition = item.getLayoutBounds(wmSize)

        // The zone is looked up at the item's current layout origin, with 5.0 passed to findZone.
        // With snapping off it stays null, and applySnapping makes no position correction.
        snapResult = if (we.isSnappingEnabled())
                sf.findZone(Point2D.Double(layoutPosition.x, layoutPosition.y), 5.0)
            else
                null

        // Rebuilt from scratch on each call; each group's children are listed right after the
        // group, so a group and its children can both be matched.
        allItems.clear()
        for (ei in we.getWatermark().getItems()) {
            this.allItems.add(SnapItem(ei, ei.getLayoutBounds(wmSize)))
            if (ei is GroupedWatermarkItem) {
                val ig = ei
                for (eii in ig.getChildren()) {
                    allItems.add(SnapItem(eii, eii.getLayoutBounds(wmSize)))
                }
            }
        }
    }

    /**
     * Drops the zone and removes any guide markers from the editor; allItems and the snap
     * distances keep their values.
     */
    fun clearSnap() {
        snapResult = null
        we.setMarkers(null)
    }

    /**
     * Any item update, and likewise any watermark change, rebuilds the range, which puts the knob
     * at the new current size.
     */
    private fun onItemUpdated(w: WatermarkItem, e: String) {
        recalculateRange()
    }

    private fun onWatermarkChanged() {
        recalculateRange()
    }

    /**
     * Applies value first. If snapping is enabled, it then may resize the item to match a
     * neighbour, and after that the watermark, and sets the markers. Last, it moves the item onto
     * snapResult if a zone was found. Each size snap multiplies the current scale by a ratio, so
     * the watermark check sees the size already snapped to a neighbour.
     */
    private fun applySnapping(value: Double) {
        var wsize = we.getWatermark().getSize()
        applyScaleToItem(value)
        var bbox = item.getBoundingBox(wsize)

        if (we.isSnappingEnabled()) {
            val markers = Vector<Painter>(0)

            // Get list of snap-items
            val allItemsCopy = ArrayList<SnapItem>()
            // Skips the item itself, its own group and its own children, since their sizes follow
            // from the item's.
            for (itemdata in allItems) {
                if (itemdata.getItem() === item)
                    continue
                if (itemdata.getItem() === item.getGroup())
                    continue
                if (itemdata.getItem().getGroup() === item)
                    continue

                allItemsCopy.add(itemdata)
            }

            // Set dimension markers when ratio is equal to other sizes
            for (itemdata in allItemsCopy) {
                // For each neighbour, width is tested before height, and only the first neighbour
                // within range is used. Example: a bbox width of 195 against a neighbour of 200,
                // with snapDistanceX 8.5, differs by 5 and snaps with ratio 200/195 ≈ 1.026.
                if (Math.abs(itemdata.getBounds().width - bbox.width) <= snapDistanceX) {
                    // snapped to same width
                    collectSnapGuides(
                        this, bbox, markers,
                        itemdata.getBounds().width / bbox.width, itemdata.getBounds()
                    )
                    break
                }
                if (Math.abs(itemdata.getBounds().height - bbox.height) <= snapDistanceY) {
                    // snapped to same height
                    collectSnapGuides(
                        this, bbox, markers,
                        itemdata.getBounds().height / bbox.height, itemdata.getBounds()
                    )
                    break
                }
            }

            // check if we match image width
            if (Math.abs(wsize.width - bbox.width) <= snapDistanceX) {
                // modify our ratio
                val ratio = wsize.width / bbox.width
                // Multiplying the scale by the ratio makes the box exactly as wide as the
                // watermark; bbox is read again because the item changed.
                applyScaleToItem(item.getScale() * ratio)
                bbox = item.getBoundingBox(wsize)
                markers.add(WidthSnapGuide(listOf(item)))
            }
            // check if we match image height
            else if (Math.abs(wsize.height - bbox.height) <= snapDistanceY) {
                // modify our ratio
                val ratio = wsize.height / bbox.height
                // The height case is checked only when the width did not snap.
                applyScaleToItem(item.getScale() * ratio)
                bbox = item.getBoundingBox(wsize)
                markers.add(ItemMarkerPainter(listOf(this.item)))
            }
            // An empty marker list clears the markers instead of setting an empty list.
            we.setMarkers(if (markers.size > 0) markers else null)
        }

        if (snapResult != null) {
            // Correct position of an item if needed
            val newbbox = snapResult!!.layoutPoint(bbox)
            // Moves the item only when the zone's rectangle differs by more than 0.001 in x or y,
            // so tiny rounding differences do not trigger a layout.
            if (Math.abs(newbbox.x - bbox.x) > 0.001 || Math.abs(newbbox.y - bbox.y) > 0.001) {
                val group = item.getGroup()

                if (group == null) {
                    // For an ungrouped item, the offset between the zone's rectangle and the box
                    // is added to the item's own layout position.
                    val iPosition = ColorUtil.toPoint(
                        this.item.getLayoutBounds(wsize)
                    )
                    iPosition.x += newbbox.x - bbox.x
                    iPosition.y += newbbox.y - bbox.y
                    this.item.setLayoutPosition(wsize, iPosition)
                    this.item.updateLayout(wsize)
                } else {
                    // For a grouped item, the group places it at the zone's rectangle and lays out
                    // again; a positive group rotation held before is restored.
                    val prevIRotation = if (group.hasRotation()) group.getRotation() else 0.0
                    group.setItemPosition(wsize, item, newbbox)
                    group.updateLayout(wsize)
                    if (group.hasRotation() && prevIRotation > 0) {
                        group.setRotation(prevIRotation)
                    }
                }
            }
        }
    }

    companion object {
        private const val serialVersionUID = 4236088091828344810L

        /**
         * Filled once by the companion init. decodedStrings caches decryptString results by index
         * and stays null at an index until that index is first requested.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        /**
         * Each block's data is cut into parts. The first part has the given length, and every
         * later part's length is the char just before it. Each char is XORed with the block key
         * combined with a mask that cycles through seven values, and the results fill the array in
         * order.
         */
        init {
            val strings = arrayOfNulls<String>(10)
            var count = 0
            // each block: packed data, length of its first part, xor key
            for ((data, firstLength, key) in listOf(Triple("", 11, 40), Triple("", 18, 61))) {
                var partLength = firstLength
                var offset = 0
                while (true) {
                    val chars = data.substring(offset, offset + partLength).toCharArray()
                    var idx = 0
                    do {
                        val mask = when (idx % 7) {
                            0 -> 114
                            1 -> 103
                            2 -> 53
                            3 -> 48
                            4 -> 73
                            5 -> 116
                            else -> 86
                        }
                        chars[idx] = (chars[idx].code xor (key xor mask)).toChar()
                        idx++
                    } while (idx < chars.size)
                    strings[count++] = String(chars).intern()

                    offset += partLength
                    if (offset >= data.length)
                        break
                    partLength = data[offset].code
                    offset++
                }
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(10)
        }

        /**
         * The index is stringId xor 0x78ba kept to 16 bits; for example, 30898 gives index 8. A
         * string is built once per index and then served from decodedStrings.
         */
        private fun decryptString(stringId: Int, keyComponent: Int): String {
            val hash = stringId xor 0x78ba and 0xffff
            if (decodedStrings[hash] == null) {
                val codePoints = encodedStrings[hash]!!.toCharArray()
                // Table value picked by the low byte of the first stored char; both key bytes are
                // reduced by it modulo 256.
                val keyBase = when (codePoints[0].code and 0xff) {
                    0 -> 198
                    1 -> 195
                    2 -> 112
                    3 -> 144
                    4 -> 64
                    5 -> 126
                    6 -> 38
                    7 -> 82
                    8 -> 114
                    9 -> 81
                    10 -> 58
                    11 -> 74
                    12 -> 196
                    13 -> 191
                    14 -> 208
                    15 -> 56
                    16 -> 72
                    17 -> 7
                    18 -> 207
                    19 -> 121
                    20 -> 237
                    21 -> 219
                    22 -> 214
                    23 -> 110
                    24 -> 135
                    25 -> 151
                    26 -> 146
                    27 -> 88
                    28 -> 130
                    29 -> 155
                    30 -> 18
                    31 -> 52
                    32 -> 12
                    33 -> 186
                    34 -> 63
                    35 -> 119
                    36 -> 132
                    37 -> 93
                    38 -> 71
                    39 -> 226
                    40 -> 37
                    41 -> 239
                    42 -> 133
                    43 -> 78
                    44 -> 153
                    45 -> 197
                    46 -> 59
                    47 -> 252
                    48 -> 16
                    49 -> 203
                    50 -> 26
                    51 -> 224
                    52 -> 202
                    53 -> 96
                    54 -> 87
                    55 -> 242
                    56 -> 106
                    57 -> 113
                    58 -> 84
                    59 -> 199
                    60 -> 201
                    61 -> 234
                    62 -> 57
                    63 -> 194
                    64 -> 209
                    65 -> 105
                    66 -> 204
                    67 -> 40
                    68 -> 15
                    69 -> 223
                    70 -> 17
                    71 -> 231
                    72 -> 233
                    73 -> 238
                    74 -> 107
                    75 -> 123
                    76 -> 243
                    77 -> 220
                    78 -> 178
                    79 -> 180
                    80 -> 25
                    81 -> 129
                    82 -> 162
                    83 -> 27
                    84 -> 77
                    85 -> 11
                    86 -> 66
                    87 -> 50
                    88 -> 47
                    89 -> 254
                    90 -> 193
                    91 -> 102
                    92 -> 136
                    93 -> 236
                    94 -> 53
                    95 -> 22
                    96 -> 174
                    97 -> 51
                    98 -> 97
                    99 -> 141
                    100 -> 213
                    101 -> 185
                    102 -> 6
                    103 -> 86
                    104 -> 179
                    105 -> 160
                    106 -> 1
                    107 -> 166
                    108 -> 125
                    109 -> 228
                    110 -> 5
                    111 -> 200
                    112 -> 92
                    113 -> 44
                    114 -> 137
                    115 -> 28
                    116 -> 111
                    117 -> 85
                    118 -> 55
                    119 -> 145
                    120 -> 168
                    121 -> 43
                    122 -> 170
                    123 -> 139
                    124 -> 165
                    125 -> 217
                    126 -> 255
                    127 -> 215
                    128 -> 206
                    129 -> 164
                    130 -> 149
                    131 -> 31
                    132 -> 176
                    133 -> 46
                    134 -> 89
                    135 -> 33
                    136 -> 169
                    137 -> 244
                    138 -> 8
                    139 -> 23
                    140 -> 21
                    141 -> 245
                    142 -> 76
                    143 -> 108
                    144 -> 29
                    145 -> 103
                    146 -> 230
                    147 -> 61
                    148 -> 35
                    149 -> 247
                    150 -> 218
                    151 -> 232
                    152 -> 189
                    153 -> 216
                    154 -> 183
                    155 -> 148
                    156 -> 190
                    157 -> 241
                    158 -> 94
                    159 -> 109
                    160 -> 187
                    161 -> 177
                    162 -> 143
                    163 -> 20
                    164 -> 48
                    165 -> 100
                    166 -> 250
                    167 -> 30
                    168 -> 235
                    169 -> 54
                    170 -> 249
                    171 -> 127
                    172 -> 138
                    173 -> 152
                    174 -> 128
                    175 -> 253
                    176 -> 205
                    177 -> 240
                    178 -> 60
                    179 -> 120
                    180 -> 150
                    181 -> 95
                    182 -> 9
                    183 -> 80
                    184 -> 182
                    185 -> 0
                    186 -> 131
                    187 -> 124
                    188 -> 222
                    189 -> 154
                    190 -> 173
                    191 -> 181
                    192 -> 118
                    193 -> 229
                    194 -> 142
                    195 -> 41
                    196 -> 134
                    197 -> 13
                    198 -> 42
                    199 -> 210
                    200 -> 171
                    201 -> 227
                    202 -> 117
                    203 -> 248
                    204 -> 34
                    205 -> 246
                    206 -> 158
                    207 -> 62
                    208 -> 159
                    209 -> 157
                    210 -> 116
                    211 -> 69
                    212 -> 49
                    213 -> 225
                    214 -> 83
                    215 -> 99
                    216 -> 2
                    217 -> 45
                    218 -> 211
                    219 -> 184
                    220 -> 163
                    221 -> 140
                    222 -> 122
                    223 -> 156
                    224 -> 65
                    225 -> 147
                    226 -> 68
                    227 -> 24
                    228 -> 90
                    229 -> 221
                    230 -> 39
                    231 -> 73
                    232 -> 172
                    233 -> 251
                    234 -> 98
                    235 -> 75
                    236 -> 3
                    237 -> 175
                    238 -> 188
                    239 -> 4
                    240 -> 32
                    241 -> 101
                    242 -> 36
                    243 -> 167
                    244 -> 212
                    245 -> 19
                    246 -> 79
                    247 -> 161
                    248 -> 192
                    249 -> 115
                    250 -> 104
                    251 -> 91
                    252 -> 67
                    253 -> 10
                    254 -> 14
                    else -> 70
                }

                // Example: keyComponent −241 masks to 0xFF0F, so keyA starts from 0x0F and keyB
                // from 0xFF, before the table value is subtracted.
                var keyA = keyComponent and 0xff
                keyA -= keyBase
                if (keyA < 0)
                    keyA += 256

                var keyB = (keyComponent and 0xffff) ushr 8
                keyB -= keyBase
                if (keyB < 0)
                    keyB += 256

                // Even chars use keyA and odd chars use keyB. After each char, that key is rotated
                // right by 3 within 8 bits and XORed with the char just produced, so every char
                // depends on the earlier ones on its side.
                for (idx in codePoints.indices) {
                    val codePoint = codePoints[idx]

                    if (idx % 2 == 0) {
                        codePoints[idx] = (codePoint.code xor keyA).toChar()
                        keyA = (keyA ushr 3 or (keyA shl 5).toInt() xor codePoints[idx].code) and 0xff
                    } else {
                        codePoints[idx] = (codePoint.code xor keyB).toChar()
                        keyB = (keyB ushr 3 or (keyB shl 5).toInt() xor codePoints[idx].code) and 0xff
                    }
                }

                decodedStrings[hash] = String(codePoints).intern()
            }

            return decodedStrings[hash]!!
        }

        /**
         * Scales the slider's item by ratio and also scales bbox's width and height in place,
         * leaving x and y unchanged, so the caller goes on testing the new size. If the new width
         * equals the neighbour's width within 0.01, it lists the item and every item whose width
         * is within snapDistanceX for horizontal dimension lines; otherwise it does the same with
         * heights for vertical lines. The item's group is skipped, and an item is not added when
         * its group is already in the list.
         */
        private fun collectSnapGuides(
            slider: ScaleSlider,
            bbox: Rectangle2D.Double,
            markers: Vector<Painter>,
            ratio: Double,
            oItem: Rectangle2D.Double
        ) {
            slider.applyScaleToItem(slider.item.getScale() * ratio)
            bbox.width *= ratio
            bbox.height *= ratio

            val snappedItems = Vector<WatermarkItem>(1)

            // Determine which axis is used to snap
            if (Math.abs(bbox.width - oItem.width) < 0.01) {
                for (itemdata in slider.allItems) {
                    if (itemdata.getItem() === slider.item.getGroup())
                        continue
                    if (itemdata.getItem() === slider.item ||
                        Math.abs(itemdata.getBounds().width - bbox.width) <= slider.snapDistanceX
                    ) {
                        if (!snappedItems.contains(itemdata.getItem().getGroup()))
                            snappedItems.add(itemdata.getItem())
                    }
                }
                markers.add(
                    HorizontalDimensionLines(snappedItems)
                )
            } else {
                for (itemdata in slider.allItems) {
                    if (itemdata.getItem() === slider.item.getGroup())
                        continue
                    if (itemdata.getItem() === slider.item ||
                        Math.abs(itemdata.getBounds().height - bbox.height) <= slider.snapDistanceY
                    ) {
                        if (!snappedItems.contains(itemdata.getItem().getGroup()))
                            snappedItems.add(itemdata.getItem())
                    }
                }
                markers.add(
                    VerticalDimensionLines(snappedItems)
                )
            }
        }
    }
}
