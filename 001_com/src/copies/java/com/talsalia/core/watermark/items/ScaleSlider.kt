/*
 * Drives a watermark item's scale from a slider whose positions 0..range map to item sizes along a
 * power curve. recalculateLimits fits the minimum, maximum and base sizes and the exponent from
 * the slide and image sizes, then rebuilds the model. Each slider change turns position into size
 * and size into scale, then goes through snapToGuides. snapToGuides applies the scale, snaps the
 * size to other items or the slide edges, shows guides and moves the item onto a position snap.
 * That snap, the size tolerances and the item bounds are snapshots taken by computeSnapTargets,
 * while item and layout subscriptions keep the limits current whenever the slider is displayable.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.Numbers
import com.talsalia.core.controls.EditableSlider
import com.talsalia.core.controls.wedit.HandleLayout
import com.talsalia.core.controls.wedit.SlideHeightGuide
import com.talsalia.core.controls.wedit.SlideWidthGuide
import com.talsalia.core.controls.wedit.SnapGroup
import com.talsalia.core.controls.wedit.SnapGuide
import com.talsalia.core.controls.wedit.SnapGuides
import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.controls.wedit.WidthMatchGuide
import com.talsalia.core.imaging.GeometryEquality
import com.talsalia.core.imaging.GeometryUtils
import com.talsalia.reportException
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
 * Scale is the value read and written through readValue and writeValue; the slider position is
 * only a view of it, derived from the limits set in recalculateLimits.
 */
class ScaleSlider(private val we: WatermarkEdit, private val item: WatermarkItem) :
    EditableSlider(showValue = true) {
    /**
     * Position snap found by computeSnapTargets for the item's top-left corner; it is null when
     * snapping was off or after clearSnap, and then snapToGuides does not move the item.
     */
    private var snapResult: HandleLayout? = null
    /**
     * Bounds snapshot of every slide item plus each grouped item's children, filled by
     * computeSnapTargets; a group is always listed before its children, which the group check in
     * snapToGuides relies on.
     */
    private val allItems = Vector<ItemBounds>();
    /**
     * Size tolerances per axis, in slide units, for size snapping; computeSnapTargets sets them
     * from six slider steps and the zoom.
     */
    private var snapDistanceX = 0.0
    private var snapDistanceY = 0.0
    /**
     * Slider positions run from 0 to range; the value also enters the exponent in
     * recalculateLimits and the snap distance in computeSnapTargets.
     */
    private val range: Int = 300
    /**
     * Item size along the chosen axis (width or height) when the scale equals baseScale; together
     * with minItemSize, maxItemSize and log it defines the position-to-size curve.
     */
    private var baseItemSize = 0.0
    private var minItemSize = 0.0
    private var maxItemSize = 0.0
    /**
     * Exponent of the curve position = (size - minItemSize)^log, chosen so that maxItemSize maps
     * to range and minItemSize to 0.
     */
    private var log = 0.0
    private var initialPos = 0
    /**
     * Item scale captured at the last recalculateLimits, which makes the size-to-scale conversion
     * proportional: scale = size * baseScale / baseItemSize.
     */
    private var baseScale = 0.0

    init {
        setEditable(true)
        // Limits and the model must exist before any listener converts a position, because the
        // listeners read the model built here.
        recalculateLimits()

        // Item and layout subscriptions live only while the slider is displayable, so a slider
        // taken off screen stops refitting limits for its item.
        addHierarchyListener { event ->
            if (isDisplayable) {
                subscribe()
            } else {
                unsubscribe()
            }
        }

        addMouseListener(ScaleSliderMouseListener(this))

        addChangeListener {
            // Inverts the curve and then converts size to scale; with log 0.8257 and minItemSize
            // 10, position 169 gives 169^(1/0.8257) + 10 ≈ 509.
            value.toDouble().pow(1 / log).plus(minItemSize).let {
                snapToGuides(it * baseScale / baseItemSize)
            }
        }
    }

    var scale: Double
        get() {
            return item.scale()
        }
        set(scale) {
            // Subscriptions are dropped while the scale is written, so the item change
            // notifications caused by applying it do not rebuild the model through
            // recalculateLimits mid-update.
            if (isDisplayable) {
                unsubscribe()
            }
            // Maps scale to size and size to position; a scale equal to baseScale yields
            // initialPos. Setting the model fires the change listener with the rounded position,
            // and the explicit snapToGuides call that follows then applies the exact requested
            // scale on top of it.
            model.value = ((scale * baseItemSize / baseScale) - minItemSize).pow(log).roundToInt().clamp(0, range)
            snapToGuides(scale)
            if (isDisplayable) {
                subscribe()
            }
        }
    /**
     * Reports the item's current scale rounded to two decimals, the same figure getText shows.
     */
    public override fun readValue(): Double {
        return Numbers.round(scale, 2)
    }

    override fun writeValue(value: Double) {
        // A value equal to the shown one counts as no change, so re-entering it triggers no
        // snapping or moving.
        if (readValue() == value) {
            return
        }
        // Non-finite values, non-positive values and values of 10000 or more are ignored rather
        // than clamped, and the scale stays as it was.
        if (!value.isFinite() || value <= 0.0 || value >= 10000.0) {
            return
        }
        scale = value
    }

    override fun getText(): String {
        return "${Numbers.round(scale, 2)}"
    }

    /**
     * Counterpart to subscribe; the hierarchy listener and the scale setter call the two as a
     * pair.
     */
    fun unsubscribe() {
        item.unsubscribeChange(this::onItemChanged)
        we.layoutRefresh().unsubscribe(this::refreshLayout)
    }

    fun subscribe() {
        item.subscribeChange(this::onItemChanged)
        we.layoutRefresh().subscribe(this::refreshLayout)
    }

    /**
     * Any property change on the item, whatever its name, refits the limits and replaces the
     * model.
     */
    private fun onItemChanged(sender: WatermarkItem, propertyName: String) {
        recalculateLimits();
    }

    private fun refreshLayout() {
        recalculateLimits();
    }

    /**
     * Applies the requested scale. With snapping enabled it then adjusts it once to match another
     * item's width or height and once to match the slide width or height, publishing a guide for
     * each match. Finally it moves the item so its top-left lands on the position snap. The nested
     * helper edits bounds in place.
     */
    private fun snapToGuides(scale: Double) {
        val slideSize = we.currentSlide().slideSize()
        applyScale(scale)
        var bounds = item.displayBounds(slideSize);

        // Multiplies the item's scale by deltaMultiplier, scales the local bounds the same way and
        // lists the items sharing the resulting size for a guide. Example: bounds width 98, target
        // width 100 and snapDistanceX 3 give a multiplier of 100/98 ≈ 1.0204 and a width of 100.
        fun addSnapGuides(
            snapGuides: Vector<SnapGuide>,
            deltaMultiplier: Double,
            target: Rectangle2D.Double
        ) {
            applyScale(item.scale() * deltaMultiplier)
            bounds.width *= deltaMultiplier;
            bounds.height *= deltaMultiplier;
            //Items whose size matches at this scale, for display on the snap guide
            val stretchingItems = Vector<WatermarkItem>(1);
            // After a width-ratio call the widths agree to within .01, so this branch is the width
            // match; otherwise the call came from the height branch.
            if (abs(bounds.width - target.width) < .01) {
                //Add the item itself and other items whose width matches at this scale, skipping items whose group is already listed.
                allItems.filter { it.item != item.group() &&
                        (it.item == item || abs(it.bounds.width - bounds.width) <= snapDistanceX) }
                    .forEach{
                        // Because allItems lists a group before its children, a child whose group
                        // is already in the list is left out and the group stands for it.
                        if (!stretchingItems.contains(it.item.group()))
                            stretchingItems.add(it.item);
                    }
                snapGuides.add(
                    WidthMatchGuide(stretchingItems)
                );
            } else {
                //Repeat for height.
                allItems.filter { it.item != item.group() &&
                        (it.item == item || abs(it.bounds.height - bounds.height) <= snapDistanceY) }
                    .forEach{
                        if (!stretchingItems.contains(it.item.group()))
                            stretchingItems.add(it.item);
                    }
                snapGuides.add(
                    SnapGroup(stretchingItems)
                );
            }
        }

        if (we.isSnapEnabled()) {
            val snapGuides = Vector<SnapGuide>(0)
            // Leaves out the item, its own group and its own children, whose sizes follow the
            // item's and would always match.
            val otherItems = allItems.filter { it.item != item && it.item != item.group() && it.item
                .group() != item}.toList();
            // Only the first item within tolerance in allItems order is used, and for each item
            // width is tested before height.
            for (otherItem in otherItems) {
                if (abs(otherItem.bounds.width - bounds.width) <= snapDistanceX) {
                    addSnapGuides(snapGuides, otherItem.bounds.width / bounds.width, otherItem.bounds);
                    break
                } else if (abs(otherItem.bounds.height - bounds.height) <= snapDistanceY) {
                    addSnapGuides(snapGuides, otherItem.bounds.height / bounds.height, otherItem.bounds);
                    break
                }
            }
            // Slide edges are tested after the item match and can override it; bounds is reread so
            // the position snap below uses the final size.
            if (abs(slideSize.width - bounds.width) <= snapDistanceX) {
                applyScale(slideSize.width / bounds.width * item.scale())
                bounds = item.displayBounds(slideSize)
                snapGuides.add(SlideWidthGuide(listOf(item)));
            } else if (abs(slideSize.height - bounds.height) <= snapDistanceY) {
                applyScale(slideSize.height / bounds.height * item.scale())
                bounds = item.displayBounds(slideSize)
                snapGuides.add(SlideHeightGuide(listOf(item)));
            }
            // An empty list is passed as null, which hides the guides.
            we.showSnapGuides(if(snapGuides.size > 0) snapGuides else null)
        }
        // Runs whether or not snapping is on now; snapResult is null only if snapping was off at
        // the last computeSnapTargets or clearSnap has run.
        snapResult?.let {
            val snap = it.snapPosition(bounds)
            // Shifts under 0.001 on both axes count as already in place.
            if (abs(snap.x - bounds.x) > 0.001 || abs(snap.y - bounds.y) > 0.001) {
                var group = item.group()
                if (group == null) {
                    // The shift is measured on display bounds but applied to the location of the
                    // item's own bounds, so the item moves by the same offset.
                    val currentPos = GeometryEquality.location(item.bounds(slideSize))
                    currentPos.x += snap.x - bounds.x
                    currentPos.y += snap.y - bounds.y
                    item.moveTo(slideSize, currentPos)
                    item.updateBounds(slideSize);
                } else {
                    // The group's rotation is saved before the move and reapplied afterwards, only
                    // when the saved angle is greater than zero.
                    val angle = if (group.isRotated()) group.rotation() else 0.0
                    group.moveItemTo(slideSize, item, snap)
                    group.updateBounds(slideSize);
                    if (group.isRotated() && angle > 0) {
                        group.rotate(angle)
                    }
                }
            }
        }
    }

    /**
     * Changes the item's scale while keeping its rotation and, when it is grouped, its group's
     * top-left corner; the rotation is reapplied only when the saved angle is greater than zero.
     */
    private fun applyScale(scale: Double) {
        val slideSize = we.currentSlide().slideSize()
        val saveAngle = if (item.isRotated()) item.rotation() else 0.0
        val group = item.group()
        if(group == null) {
            item.changeScale(scale)
        } else {
            // keep the group's top-left corner in place while the item changes size
            val pos = group.bounds(slideSize)
            item.changeScale(scale)
            group.moveTo(slideSize, Point2D.Double(pos.x, pos.y))
            group.updateBounds(slideSize);
        }
        if (item.isRotated() && saveAngle > 0) {
            item.rotate(saveAngle)
        }
    }

    /**
     * Snapshots everything snapToGuides compares against: the size tolerances, the position snap
     * for the current top-left corner and the bounds of all items. These stay fixed until the next
     * call, so items moved in between are compared at their old bounds.
     */
    fun computeSnapTargets() {
        val slideSize = we.currentSlide().slideSize()
        val snapGuides = SnapGuides(
            we.currentSlide().items(),
            this.item,
            slideSize
        )
        // Size offset for position range/50 (6 when range is 300), that is six slider steps above
        // minItemSize; the subtracted term is 0 for a positive exponent. With log 0.8257 it is
        // 6^1.211 ≈ 8.76.
        val snapDistance = (range / 50.0).pow(1 / log) - 0.0.pow(1 / log)
        val imageSize = item.imageSize();
        // The longer image side gets the full distance and the shorter side a proportional share,
        // each divided by the zoom. Example: a 200x100 image at zoom 2 with distance 8 gives X = 4
        // and Y = 2.
        if (imageSize.width > imageSize.height) {
            snapDistanceX = snapDistance / we.getLayout().zoom()
            snapDistanceY = snapDistance * imageSize.height / imageSize.width / we.getLayout().zoom()
        } else {
            snapDistanceX = snapDistance * imageSize.width / imageSize.height / we.getLayout().zoom()
            snapDistanceY = snapDistance / we.getLayout().zoom()
        }
        val bounds = item.bounds(slideSize);
        // A position snap is searched for only when snapping is enabled.
        snapResult = if (!we.isSnapEnabled()) null else snapGuides.findSnap(Point2D.Double(bounds.x, bounds.y), 5.0)
        allItems.clear();
        // Children are added right after their group, which the group check in addSnapGuides
        // depends on.
        for (itemToTarget in we.currentSlide().items()) {
            allItems.add(ItemBounds(itemToTarget, itemToTarget.bounds(slideSize)));
            if (itemToTarget is GroupedWatermarkItem) {
                for (itemInGroup in itemToTarget.children()) {
                    allItems.add(ItemBounds(itemInGroup, itemInGroup.bounds(slideSize)));
                }
            }
        }
    }

    /**
     * Drops the position snap and hides any guides; the size tolerances and allItems remain until
     * the next computeSnapTargets.
     */
    fun clearSnap() {
        snapResult = null
        we.showSnapGuides(null);
    }

    /**
     * Picks the axis that limits the item at 1.5 times the slide, fits the curve so that
     * minItemSize maps to 0 and maxItemSize to range, and replaces the model with one set at the
     * current size. Example: slide 1000x600, image 400x300 and multiplier value 1 give
     * 300*1500/400 = 1125, which exceeds 900, so height is used with max 900 and base 300.
     */
    fun recalculateLimits() {
        val slideSize = we.currentSlide().slideSize();
        val imageSize = item.imageSize()
        val scaleMult = item.scaleMultiplier(slideSize)

        maxItemSize = slideSize.width * 1.5
        // Tests whether an item 1.5 slide widths wide would be taller than 1.5 slide heights; if
        // it would, height becomes the limiting axis.
        if (imageSize.height * maxItemSize / imageSize.width > slideSize.height * 1.5) {
            maxItemSize = slideSize.height * 1.5
            baseItemSize = imageSize.height * scaleMult.value();
        } else {
            baseItemSize = imageSize.width * scaleMult.value();
        }
        // Lower bound from the image's widthOf/heightOf ratio over zoom, never above the base
        // size; in the example at zoom 1, taking widthOf and heightOf as 400 and 300, it is 9.33.
        minItemSize = min(
            7 * GeometryUtils.widthOf(imageSize) / GeometryUtils.heightOf(imageSize) / we.getLayout().zoom(),
            baseItemSize
        );
        // The base size always lies within the minimum and maximum, so its position falls inside
        // 0..range before clamping.
        maxItemSize = max(maxItemSize, baseItemSize);
        // Equal bounds would put ln(0) into the exponent; dropping the minimum to 0 gives a
        // nonzero span.
        if (minItemSize == maxItemSize) {
            minItemSize = 0.0;
        }
        // slider positions map to item sizes along a power curve
        log = ln(range.toDouble()) / ln(maxItemSize - minItemSize);

        // When any of these is NaN, the inputs are reported and then each NaN value is replaced,
        // with log 1.0 making the mapping linear.
        if (baseItemSize.isNaN() || minItemSize.isNaN() || log.isNaN()) {
            // report the inputs, then fall back to usable values
            val ex = ScaleEditorException(
                decryptString(-5983, 23885)
            );
            // Each entry's key comes from decryptString with its own id and seed.
            ex.data()[decryptString(-5984, 16875)] = slideSize;
            ex.data()[decryptString(-5976, 26394)] = imageSize;
            ex.data()[decryptString(-5979, -29712)] = item.scale();
            ex.data()[decryptString(-5978, -14852)] = we.getLayout().zoom();
            ex.data()[decryptString(-5975, 23756)] = baseItemSize;
            ex.data()[decryptString(-5981, -12253)] = minItemSize;
            ex.data()[decryptString(-5982, 14549)] = maxItemSize;
            ex.data()[decryptString(-5977, 5490)] = range;
            ex.data()[decryptString(-5980, 557)] = ln(range.toDouble()) / ln(maxItemSize - minItemSize);
            reportException(ex);
            if (baseItemSize.isNaN()) {
                baseItemSize = imageSize.width;
            }
            if (minItemSize.isNaN()) {
                minItemSize = 0.0;
            }
            if (log.isNaN()) {
                log = 1.0;
            }
        }

        // Continuing the example: log = ln 300 / ln 890.67 ≈ 0.8398, and (300 - 9.33)^0.8398 ≈
        // 117.
        initialPos = (baseItemSize - minItemSize).pow(log).roundToInt();
        baseScale = item.scale()
        // A new model with extent 0 is built on each call, and JSlider forwards its changes to the
        // listeners added in init.
        model = DefaultBoundedRangeModel(initialPos.clamp(0, range), 0, 0, range);
    }

    companion object {
        /**
         * Serialization id for the Swing component.
         */
        private const val serialVersionUID = 4236088091828344810L
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        /**
         * Builds the table of ten coded strings by walking each data block in chunks; every chunk
         * after the first takes its length from the character just before it. Each character is
         * XORed with the block key combined with a mask that repeats every seven positions. After
         * the first block it switches to a second block with its own key and starting chunk
         * length, and it stops when that block is used up.
         */
        init {
            // the encrypted strings are stored as length-prefixed chunks in two blocks with their own keys
            val strings = arrayOfNulls<String>(10)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 18
            var offset = -1
            var key = 59
            var lastBlock = false
            while (true) {
                // offset rests on the length character before each chunk and is stepped past it,
                // which is why it starts at -1.
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                var index = 0
                do {
                    val mask = when (index % 7) {
                        0 -> 98
                        1 -> 117
                        2 -> 117
                        3 -> 60
                        4 -> 101
                        5 -> 15
                        else -> 68
                    }
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    continue
                }
                if (lastBlock) {
                    break
                }
                data = ""
                dataLength = data.length
                chunkLength = 12
                offset = -1
                key = 54
                lastBlock = true
            }
            encryptedStrings = strings
            // Decoded results are cached per index and filled lazily by decryptString.
            decryptedStrings = arrayOfNulls(10)
        }

        /**
         * Maps id to a table index and decodes that entry on first use. The low byte of its first
         * character picks a key from a 256-entry table, and the seed's low and second bytes minus
         * that key give starting keys for even and odd positions. Each key is then rolled right by
         * 3 bits within a byte and mixed with the character it just produced. The interned result
         * is cached, so the seed matters only on the first call for an index.
         */
        private fun decryptString(id: Int, seed: Int): String {
            // Only the low 16 bits of the XOR select the entry, and the index must fall inside the
            // ten-entry table.
            val index = (id xor 0xffffe8a1.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                val tableKey = when (chars[0].code and 0xff) {
                    0 -> 232
                    1 -> 92
                    2 -> 78
                    3 -> 209
                    4 -> 66
                    5 -> 140
                    6 -> 252
                    7 -> 198
                    8 -> 182
                    9 -> 202
                    10 -> 32
                    11 -> 102
                    12 -> 148
                    13 -> 93
                    14 -> 193
                    15 -> 129
                    16 -> 30
                    17 -> 57
                    18 -> 144
                    19 -> 240
                    20 -> 82
                    21 -> 222
                    22 -> 94
                    23 -> 187
                    24 -> 127
                    25 -> 62
                    26 -> 15
                    27 -> 1
                    28 -> 214
                    29 -> 145
                    30 -> 125
                    31 -> 20
                    32 -> 34
                    33 -> 242
                    34 -> 106
                    35 -> 109
                    36 -> 51
                    37 -> 80
                    38 -> 14
                    39 -> 5
                    40 -> 124
                    41 -> 228
                    42 -> 159
                    43 -> 55
                    44 -> 108
                    45 -> 177
                    46 -> 110
                    47 -> 42
                    48 -> 28
                    49 -> 185
                    50 -> 207
                    51 -> 147
                    52 -> 226
                    53 -> 168
                    54 -> 113
                    55 -> 158
                    56 -> 52
                    57 -> 180
                    58 -> 132
                    59 -> 139
                    60 -> 165
                    61 -> 174
                    62 -> 233
                    63 -> 103
                    64 -> 86
                    65 -> 8
                    66 -> 186
                    67 -> 153
                    68 -> 88
                    69 -> 75
                    70 -> 225
                    71 -> 166
                    72 -> 231
                    73 -> 191
                    74 -> 98
                    75 -> 71
                    76 -> 130
                    77 -> 136
                    78 -> 67
                    79 -> 53
                    80 -> 221
                    81 -> 40
                    82 -> 195
                    83 -> 4
                    84 -> 230
                    85 -> 23
                    86 -> 70
                    87 -> 26
                    88 -> 237
                    89 -> 253
                    90 -> 68
                    91 -> 45
                    92 -> 104
                    93 -> 175
                    94 -> 162
                    95 -> 201
                    96 -> 33
                    97 -> 152
                    98 -> 229
                    99 -> 236
                    100 -> 50
                    101 -> 223
                    102 -> 151
                    103 -> 118
                    104 -> 215
                    105 -> 38
                    106 -> 164
                    107 -> 105
                    108 -> 241
                    109 -> 167
                    110 -> 119
                    111 -> 211
                    112 -> 161
                    113 -> 192
                    114 -> 134
                    115 -> 163
                    116 -> 196
                    117 -> 212
                    118 -> 3
                    119 -> 189
                    120 -> 181
                    121 -> 210
                    122 -> 87
                    123 -> 234
                    124 -> 58
                    125 -> 111
                    126 -> 188
                    127 -> 64
                    128 -> 203
                    129 -> 37
                    130 -> 21
                    131 -> 47
                    132 -> 200
                    133 -> 179
                    134 -> 227
                    135 -> 135
                    136 -> 60
                    137 -> 194
                    138 -> 22
                    139 -> 79
                    140 -> 154
                    141 -> 85
                    142 -> 244
                    143 -> 61
                    144 -> 116
                    145 -> 213
                    146 -> 48
                    147 -> 199
                    148 -> 149
                    149 -> 150
                    150 -> 156
                    151 -> 101
                    152 -> 41
                    153 -> 243
                    154 -> 206
                    155 -> 6
                    156 -> 91
                    157 -> 170
                    158 -> 133
                    159 -> 169
                    160 -> 27
                    161 -> 197
                    162 -> 155
                    163 -> 254
                    164 -> 44
                    165 -> 122
                    166 -> 25
                    167 -> 36
                    168 -> 126
                    169 -> 0
                    170 -> 131
                    171 -> 248
                    172 -> 220
                    173 -> 19
                    174 -> 96
                    175 -> 251
                    176 -> 249
                    177 -> 183
                    178 -> 204
                    179 -> 63
                    180 -> 99
                    181 -> 123
                    182 -> 160
                    183 -> 18
                    184 -> 12
                    185 -> 95
                    186 -> 17
                    187 -> 247
                    188 -> 216
                    189 -> 83
                    190 -> 35
                    191 -> 245
                    192 -> 72
                    193 -> 219
                    194 -> 246
                    195 -> 176
                    196 -> 171
                    197 -> 49
                    198 -> 69
                    199 -> 115
                    200 -> 114
                    201 -> 31
                    202 -> 190
                    203 -> 178
                    204 -> 84
                    205 -> 54
                    206 -> 250
                    207 -> 97
                    208 -> 2
                    209 -> 239
                    210 -> 65
                    211 -> 10
                    212 -> 173
                    213 -> 9
                    214 -> 107
                    215 -> 205
                    216 -> 255
                    217 -> 217
                    218 -> 89
                    219 -> 100
                    220 -> 184
                    221 -> 112
                    222 -> 77
                    223 -> 90
                    224 -> 235
                    225 -> 143
                    226 -> 146
                    227 -> 13
                    228 -> 121
                    229 -> 138
                    230 -> 224
                    231 -> 43
                    232 -> 238
                    233 -> 46
                    234 -> 218
                    235 -> 141
                    236 -> 74
                    237 -> 81
                    238 -> 29
                    239 -> 73
                    240 -> 157
                    241 -> 39
                    242 -> 120
                    243 -> 56
                    244 -> 7
                    245 -> 11
                    246 -> 76
                    247 -> 137
                    248 -> 172
                    249 -> 128
                    250 -> 142
                    251 -> 59
                    252 -> 117
                    253 -> 24
                    254 -> 16
                    else -> 208
                }
                // Adding 256 when the difference is negative keeps each starting key in 0..255.
                var evenKey = (seed and 0xff) - tableKey
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((seed and 0xffff) ushr 8) - tableKey
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    val c = chars[i]
                    if (i % 2 == 0) {
                        chars[i] = (c.code xor evenKey).toChar()
                        // The next key depends on the character just decoded, so each position's
                        // key depends on all earlier positions of the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (c.code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
