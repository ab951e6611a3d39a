/*
 * Groups several watermark items into one unit that draws its children offset from its own
 * top-left and scaled by its scale. Children are attached through attachItems, which pins each
 * child to a NORTHWEST anchor, points it back at this group and subscribes to its changes, so any
 * child edit fires one event on the group. Label and filter changes on the group are pushed down
 * to the children, while the group's size comes from the children's union box. setChildLocation
 * and groupByAnchor convert between image coordinates and the group's child offsets; the latter
 * splits the group by nearest anchor when layoutForDimension finds it spans most of the image.
 * Serialization writes a format number, a child count and the children in order, and readExternal
 * expects that exact layout.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.DoubleSize
import com.talsalia.core.imaging.GeometryUtils
import com.talsalia.core.imaging.ImageData
import com.talsalia.core.imaging.copyPoint
import com.talsalia.core.imaging.centerRectAt
import com.talsalia.core.imaging.newPoint
import com.talsalia.core.imaging.originOf
import com.talsalia.core.watermark.Anchor
import com.talsalia.core.watermark.ImageListener
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput
import kotlin.math.max
import kotlin.math.min

/**
 * Acts as both a WatermarkItem and an ImageListener, so image-load notices reach any children that
 * listen for them. A child's x and y are offsets from the group's top-left, in units before the
 * group scale is applied.
 */
class GroupedWatermarkItem : WatermarkItem, ImageListener {

    /**
     * Replaced as a whole by attachItems and not changed in place by this class. Order matters:
     * children are painted, compared and serialized in this order.
     */
    private var items: List<WatermarkItem> = emptyList()

    /**
     * Leaves the list empty; readExternal can fill it later through attachItems.
     */
    constructor() : super()

    constructor(vararg items: WatermarkItem) : this(items.toList())

    /**
     * Attaches the given instances themselves, not copies, and sets their group reference to this
     * one.
     */
    constructor(items: List<WatermarkItem>) : super() {
        this.attachItems(items)
    }

    /**
     * Children come from items when it is given and from orig otherwise, and each one passes
     * through copy() before it is attached. attachItems runs before copyBaseFrom.
     */
    constructor(orig: GroupedWatermarkItem, items: List<WatermarkItem>?) : super(orig) {
        val source = items ?: orig.items
        this.attachItems(source.map { it.copy() })
        this.copyBaseFrom(orig)
    }

    /**
     * Converts each proxy child with WatermarkItem.fromProxy before attaching it.
     */
    constructor(proxy: com.talsalia.core.watermark.proxies.GroupedWatermarkItem) : super(proxy) {
        this.attachItems(proxy.items.map { WatermarkItem.fromProxy(it) })
    }

    /**
     * Works like the proxy constructor above, but each child goes through
     * WatermarkItem.fromV64Proxy.
     */
    constructor(proxy: com.talsalia.core.watermark.proxies.v64.GroupedWatermarkItem) : super(proxy) {
        this.attachItems(proxy.items.map { WatermarkItem.fromV64Proxy(it) })
    }

    /**
     * Returns the current list reference. Because attachItems swaps in a new list, a caller
     * holding this result keeps the old children after a reattach.
     */
    fun getItems(): List<WatermarkItem> {
        return items
    }

    /**
     * Unsubscribes from the previous children first, so a replaced child no longer fires events on
     * this group, and then installs the new list. Each new child is forced to NORTHWEST because
     * the offset math in this class treats a child's x and y as its top-left corner.
     */
    private fun attachItems(item: List<WatermarkItem>) {
        for (it in this@GroupedWatermarkItem.items) {
            it.removeChangeListener(this@GroupedWatermarkItem::applyChildValue)
        }
        this@GroupedWatermarkItem.items = item
        for (it in this@GroupedWatermarkItem.items) {
            it.changeAnchor(Anchor.NORTHWEST)
            it.group = this@GroupedWatermarkItem
            it.addChangeListener(this@GroupedWatermarkItem::applyChildValue)
        }
    }

    /**
     * Passing null makes the copy constructor copy this group's own children.
     */
    override fun copy(): GroupedWatermarkItem {
        return GroupedWatermarkItem(this, null)
    }

    /**
     * Builds a new group with this group's base values and copies of the given children. Null
     * falls back to copies of the current children.
     */
    fun withItems(item: List<WatermarkItem>?): GroupedWatermarkItem {
        return GroupedWatermarkItem(this, item)
    }

    /**
     * The comparison depends on order: two groups with the same children in a different order are
     * not the same. Children are compared pairwise first, then the group's own values through the
     * superclass.
     */
    override fun isSameAs(other: WatermarkItem, deep: Boolean): Boolean {
        if (other  !is GroupedWatermarkItem) return false
        if (this@GroupedWatermarkItem.items.size != other.items.size) return false
        for (i in this@GroupedWatermarkItem.items.indices) {
            if (! this@GroupedWatermarkItem.items[i].isSameAs(other.items[i], deep)) {
                return false
            }
        }
        return super.isSameAs(other, deep)
    }

    /**
     * The group draws nothing of its own; rendering consists of the children painted inside the
     * group's rectangle.
     */
    override fun render(graphics: Graphics2D, imageSize: Dimension, renderUI: Boolean) {
        paintItems(graphics, imageSize, renderUI)
    }

    /**
     * Each child gets a fresh Graphics2D copy, translated to the group's top-left in the image and
     * scaled by the group scale, so child offsets and sizes are drawn in group units. Working on a
     * copy keeps one child's transform changes from reaching the next child or the caller.
     * Disposing the copy in finally releases it even when render throws.
     */
    override fun paintItems(graphics: Graphics2D, imageSize: Dimension, renderUI: Boolean) {
        val targetRect = rectFor(imageSize, sizeIn(imageSize))
        for (wi in this@GroupedWatermarkItem.items) {
            val g2 = graphics.create() as Graphics2D
            g2.translate(targetRect.x, targetRect.y)
            g2.scale(scale, scale)
            try {
                wi.render(g2, imageSize, renderUI)
            } finally {
                g2.dispose()
            }
        }
    }

    /**
     * Measures the union box of the children in group units, from the smallest x and y to the
     * largest right and bottom edges, then applies the group scale. Example: children at (0,0)
     * sized 100x50 and at (120,10) sized 40x80 give 160x90, which scale 0.5 turns into 80x45. With
     * no children the extremes stay infinite, and the width and height come out as negative
     * infinity times the scale.
     */
    override fun getScaledSize(): DoubleSize {
        var minX = Double.POSITIVE_INFINITY
        var minY = Double.POSITIVE_INFINITY
        var maxX = Double.NEGATIVE_INFINITY
        var maxY = Double.NEGATIVE_INFINITY
        for (it in this@GroupedWatermarkItem.items) {
            val size = it.getScaledSize()
            minX = min(minX, it.x)
            minY = min(minY, it.y)
            maxX = max(maxX, it.x + size.width)
            maxY = max(maxY, it.y + size.height)
        }
        val result = DoubleSize(maxX - minX, maxY - minY)
        result.width *= scale
        result.height *= scale
        return result
    }

    /**
     * Only the width is used. The scale is multiplied by the ratio of the requested width to the
     * current scaled width, so height follows in proportion and value.height is ignored. Example:
     * a scaled width of 80 at scale 0.5 with a requested width of 160 gives scale 1.0.
     */
    override fun setSize(value: DoubleSize) {
        scale = scale * (value.width / getScaledSize().width)
    }

    /**
     * Forwards the notice only to children that implement ImageListener; other children are
     * skipped.
     */
    override fun onImageLoaded(imageSettings: ImageData) {
        for (it in this@GroupedWatermarkItem.items) {
            if (it is ImageListener) {
                it.onImageLoaded(imageSettings)
            }
        }
    }

    /**
     * Reports one filter only when the group and its children agree. Starting from the group's own
     * filter: a null child while a filter is held returns null, a held null is replaced by the
     * first non-null child filter, and two non-null filters that are not equal return null.
     * Example: group null, first child null and second child F give F, because a null seen before
     * any filter is not a mismatch.
     */
    @Suppress("SENSELESS_COMPARISON")
    override fun getFilter(): BaseWatermarkItem? {
            var value = super.getFilter()
            // The superclass constructor may ask for this before items is initialized
            if (this@GroupedWatermarkItem.items == null) return value
            for (it in this@GroupedWatermarkItem.items) {
                val item = it.getFilter()
                if (item == null) {
                    if (value != null) return null
                } else if (value == null) {
                    value = it.getFilter()
                } else if (value != it.getFilter()) {
                    return null
                }
            }
            return value
        }

    /**
     * Sets the group's own filter, then gives each child the result of value.copy() rather than
     * value itself. A null value is passed on to every child as null.
     */
    @Suppress("SENSELESS_COMPARISON")
    override fun setFilter(value: BaseWatermarkItem?) {
        super.setFilter(value)
        // Skipped while the superclass constructor runs
        if (this@GroupedWatermarkItem.items != null) {
            for (it in this@GroupedWatermarkItem.items) {
                it.setFilter(value?.copy())
            }
        }
    }

    /**
     * Moves child wi so that its top-left lands on point p, given in image coordinates as drawn,
     * then rebuilds the group's box and position around the new layout. When the group is rotated,
     * the math runs in rotated space and the rotation is undone afterwards.
     */
    fun setChildLocation(imageSize: Dimension, wi: WatermarkItem, p: Point2D) {
        val size = this@GroupedWatermarkItem.items.size
        var minX = Double.POSITIVE_INFINITY
        var maxX = Double.NEGATIVE_INFINITY
        var minY = Double.POSITIVE_INFINITY
        var maxY = Double.NEGATIVE_INFINITY
        val bounds = ArrayList<Rectangle2D.Double>(size)
        val points = ArrayList<Point2D.Double>(size)
        // Rotation about the center of the group's current image bounds. It turns each child's
        // unrotated origin into its on-screen position.
        val transform: AffineTransform? = if (isRotated) {
            val measured = boundsIn(imageSize)
            AffineTransform.getRotateInstance(rotation, measured.centerX, measured.centerY)
        } else {
            null
        }

        // Scratch point reused for every corner; updateMinMax folds whatever tmp holds into the
        // on-screen extremes.
        val tmp = newPoint()
        val updateMinMax = {
            minX = min(minX, tmp.x)
            maxX = max(maxX, tmp.x)
            minY = min(minY, tmp.y)
            maxY = max(maxY, tmp.y)
        }

        // For each child, records its image bounds and on-screen origin, and adds all four
        // on-screen corners to the extremes, so the box covers the rotated children.
        for (i in 0 until size) {
            val item = this@GroupedWatermarkItem.items[i]
            val rect = item.boundsIn(imageSize)
            val point = rect.originOf()
            transform?.transform(point, point)
            // For the moved child, the on-screen origin becomes p. Under rotation, the inverse
            // transform gives the unrotated top-left, which is stored in rect, and point is then
            // reset to p. This keeps rect in unrotated coordinates and points in on-screen ones.
            if (item === wi) {
                point.x = p.x
                point.y = p.y
                if (transform != null) {
                    transform.inverseTransform(point, point)
                    rect.x = point.x
                    rect.y = point.y
                    point.x = p.x
                    point.y = p.y
                }
            }
            bounds.add(rect)
            points.add(point)

            tmp.copyPoint(point)
            updateMinMax()
            // The other three corners are built from the unrotated rect and rotated the same way
            // as the origin.
            tmp.x = rect.x + rect.width
            tmp.y = rect.y
            transform?.transform(tmp, tmp)
            updateMinMax()
            tmp.x = rect.x + rect.width
            tmp.y = rect.y + rect.height
            transform?.transform(tmp, tmp)
            updateMinMax()
            tmp.x = rect.x
            tmp.y = rect.y + rect.height
            transform?.transform(tmp, tmp)
            updateMinMax()
        }

        // Center of the new on-screen box. The rotation is undone about this center rather than
        // the old one, since the box may have moved once wi was relocated.
        val cx = (maxX + minX) / 2
        val cy = (maxY + minY) / 2
        val vt: AffineTransform? = if (isRotated) {
            AffineTransform.getRotateInstance(-rotation, cx, cy)
        } else {
            null
        }
        var left = Double.POSITIVE_INFINITY
        var right = Double.NEGATIVE_INFINITY
        var top = Double.POSITIVE_INFINITY
        var bottom = Double.NEGATIVE_INFINITY
        // Turns each on-screen origin back into an unrotated top-left about the new center, and
        // collects the unrotated union box from left, top, right and bottom.
        for (i in 0 until size) {
            val pt = points[i]
            val tpt = vt?.transform(pt, null) ?: pt
            val b = bounds[i]
            b.x = tpt.x
            b.y = tpt.y
            left = min(left, b.x)
            right = max(right, b.x + b.width)
            top = min(top, b.y)
            bottom = max(bottom, b.y + b.height)
        }

        // anchor.locate turns the unrotated top-left and size of the new box into the group's x
        // and y, expressed for the group's current anchor.
        val msize = DoubleSize(right - left, bottom - top)
        val value = anchor.locate(imageSize, msize, Point2D.Double(left, top))
        x = value.x
        y = value.y

        // Child offsets are image distances from the box's top-left divided by the group scale,
        // which gives group units. Example: left 200, a child at 260 and scale 2 give a child x of
        // 30.
        val kk = scale
        for (i in 0 until size) {
            val item = this@GroupedWatermarkItem.items[i]
            val b = bounds[i]
            item.x = (b.x - left) / kk
            item.y = (b.y - top) / kk
        }
    }

    /**
     * Sets the group's own label, then copies the same label to every child.
     */
    @Suppress("SENSELESS_COMPARISON")
    override fun setLabel(value: String) {
        super.setLabel(value)
        // Skipped while the superclass constructor runs
        if (this@GroupedWatermarkItem.items != null) {
            for (it in this@GroupedWatermarkItem.items) {
                it.setLabel(value)
            }
        }
    }

    /**
     * Uses each child's offset and scaled size in group units. Returns false as soon as any pair
     * has half of its centerDistance exceeding both widths and both heights, and returns true only
     * when no such pair exists. Example: two 10x10 boxes whose centerDistance is 30 give 15, which
     * exceeds every side, so the result is false.
     */
    private fun hasOverlap(): Boolean {
        val bounds = this@GroupedWatermarkItem.items.map {
            val size = it.getScaledSize()
            Rectangle2D.Double(it.x, it.y, size.width, size.height)
        }
        for (b in bounds) {
            for (other in bounds) {
                val d = GeometryUtils.centerDistance(b, other) / 2
                if (d > b.width && d > other.width && d > b.height && d > other.height) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Decides whether the group stays whole for this image size. It stays whole when hasOverlap is
     * true, when its image bounds are under 80 percent of the image in both width and height, or
     * when every child has the same nearest anchor; otherwise groupByAnchor splits it. Example: in
     * a 1000x800 image, bounds of 700x600 are under 800 and 640, so the group stays whole.
     */
    fun layoutForDimension(imageSize: Dimension): List<WatermarkItem> {
        val bounds = boundsIn(imageSize)
        if (hasOverlap()) return listOf(this)
        if (bounds.width < imageSize.width * 0.8 && bounds.height < imageSize.height * 0.8)
            return listOf(this)
        // This list lines up by index with items; groupByAnchor relies on that to match each
        // anchor back to its child.
        val anchors = this@GroupedWatermarkItem.items.map { it.nearestAnchor(imageSize) }
        // Compares every pair and splits on the first pair whose anchors differ.
        for (a in anchors) {
            for (other in anchors) {
                if (a.differsFrom(other)) {
                    return groupByAnchor(imageSize, anchors)
                }
            }
        }
        return listOf(this)
    }

    /**
     * Walks anchors in Anchor.values() order, so the result lists items in that order, and anchors
     * with no children add nothing. Each produced item is finally passed through constrainTo for
     * the image.
     */
    private fun groupByAnchor(imageSize: Dimension, anchors: List<Anchor>): List<WatermarkItem> {
        val result = ArrayList<WatermarkItem>()
        for (a in Anchor.values()) {
            val collected = ArrayList<WatermarkItem>()
            for (i in this@GroupedWatermarkItem.items.indices) {
                if (anchors[i] == a) {
                    collected.add(this@GroupedWatermarkItem.items[i])
                }
            }
            // A lone child becomes a standalone copy anchored at a. Its image size is applied
            // first, and setLocationIn is called last, once the size and anchor are in place,
            // placing it at its previous top-left in the image.
            if (collected.size == 1) {
                val item = collected[0]
                val bounds = item.boundsIn(imageSize)
                val copy = item.copy()
                copy.setSizeIn(imageSize, GeometryUtils.sizeOf(bounds))
                copy.anchor = a
                copy.setLocationIn(imageSize, GeometryUtils.topLeft(bounds))
                result.add(copy)
            } else if (collected.size > 1) {
                var minX = Double.POSITIVE_INFINITY
                var maxX = Double.NEGATIVE_INFINITY
                var minY = Double.POSITIVE_INFINITY
                var maxY = Double.NEGATIVE_INFINITY
                val bounds = ArrayList<Rectangle2D.Double>()
                for (it in collected) {
                    val b = it.boundsIn(imageSize)
                    minX = min(minX, b.x)
                    minY = min(minY, b.y)
                    maxX = max(maxX, b.maxX)
                    maxY = max(maxY, b.maxY)
                    bounds.add(b)
                }
                val copies = ArrayList<WatermarkItem>()
                for (i in collected.indices) {
                    val copy = collected[i].copy()
                    val bb = bounds[i]
                    copy.anchor = Anchor.NORTHWEST
                    copy.x = bb.x - minX
                    copy.y = bb.y - minY
                    copy.setSize(GeometryUtils.sizeOf(bb))
                    copies.add(copy)
                }
                // The constructor attaches these fresh copies directly. The group is then placed
                // at the box corner, and adjustTo is applied for the image size.
                val gi = GroupedWatermarkItem(copies)
                gi.anchor = Anchor.NORTHWEST
                gi.x = minX
                gi.y = minY
                gi.adjustTo(imageSize)
                result.add(gi)
            }
        }
        for (it in result) {
            it.constrainTo(imageSize)
        }
        return result
    }

    /**
     * Returns the same rectangle object unchanged, so the group's bounds get no extra transform at
     * this step.
     */
    override fun transformBounds(bounds: Rectangle2D.Double): Rectangle2D.Double {
        return bounds
    }

    companion object {
        /**
         * Fixed stream identifier that Java serialization checks when reading instances of this
         * class.
         */
        private const val serialVersionUID = 340393670946237051L

        /**
         * Masked strings, filled once by the init block; decrypt reads a slot from here by index.
         */
        private val encodedStrings: Array<String?>
        /**
         * Per-slot cache of unmasked strings, empty until decrypt first fills a slot.
         */
        private val decodedStrings: Array<String?>

        init {
            // Unpacks the string table: two blocks of length-prefixed entries, each masked with its own key
            val table = arrayOfNulls<String>(5)
            var count = 0
            var packed = ""
            var segmentLength = 5
            var xorBase = 29
            var pos = 0
            var secondBlock = false
            // Each pass takes the next segment, clamping both ends to the packed length, unmasks
            // it and stores it as the next table entry.
            while (true) {
                val chars = packed.substring(minOf(pos, packed.length), minOf(pos + segmentLength, packed.length)).toCharArray()
                var j = 0
                while (j < chars.size) {
                    // Each character's mask cycles through seven values by position, combined by
                    // XOR with the current block's base.
                    val mask = when (j % 7) {
                        0 -> 33
                        1 -> 119
                        2 -> 105
                        3 -> 20
                        4 -> 93
                        5 -> 96
                        else -> 7
                    }
                    chars[j] = (chars[j].code xor (xorBase xor mask)).toChar()
                    j++
                }
                table[count++] = String(chars).intern()
                // The character right after a segment holds the next segment's length and is
                // skipped. When a block runs out, the loop switches once to the second block with
                // its own base and starting length, and it stops after that block ends.
                pos += segmentLength
                if (pos < packed.length) {
                    segmentLength = packed[pos].code
                    pos++
                } else if (!secondBlock) {
                    packed = ""
                    segmentLength = '['.code
                    xorBase = 33
                    pos = 0
                    secondBlock = true
                } else {
                    break
                }
            }
            encodedStrings = table
            decodedStrings = arrayOfNulls(5)
        }

        /**
         * seed, XORed and cut to 16 bits, picks the slot, and a null or empty slot yields an empty
         * string. A slot is unmasked only on first use and then cached, so later calls for that
         * slot return the cached string whatever index they pass.
         */
        private fun decrypt(seed: Int, index: Int): String {
            val idx = (seed xor -18323) and 65535
            if (encodedStrings[idx].isNullOrEmpty()) return ""
            if (decodedStrings[idx] == null) {
                val chars = encodedStrings[idx]!!.toCharArray()
                // The low byte of the first stored character selects the key through a fixed
                // 256-entry substitution.
                val key = when (chars[0].code and 255) {
                    0 -> 170
                    1 -> 87
                    2 -> 90
                    3 -> 117
                    4 -> 131
                    5 -> 9
                    6 -> 225
                    7 -> 251
                    8 -> 171
                    9 -> 77
                    10 -> 50
                    11 -> 239
                    12 -> 116
                    13 -> 184
                    14 -> 101
                    15 -> 163
                    16 -> 167
                    17 -> 148
                    18 -> 33
                    19 -> 157
                    20 -> 207
                    21 -> 222
                    22 -> 185
                    23 -> 174
                    24 -> 199
                    25 -> 63
                    26 -> 97
                    27 -> 112
                    28 -> 75
                    29 -> 136
                    30 -> 204
                    31 -> 192
                    32 -> 2
                    33 -> 1
                    34 -> 227
                    35 -> 133
                    36 -> 41
                    37 -> 78
                    38 -> 187
                    39 -> 191
                    40 -> 108
                    41 -> 189
                    42 -> 29
                    43 -> 118
                    44 -> 69
                    45 -> 158
                    46 -> 121
                    47 -> 114
                    48 -> 8
                    49 -> 150
                    50 -> 52
                    51 -> 144
                    52 -> 98
                    53 -> 17
                    54 -> 190
                    55 -> 92
                    56 -> 242
                    57 -> 96
                    58 -> 34
                    59 -> 94
                    60 -> 122
                    61 -> 39
                    62 -> 49
                    63 -> 64
                    64 -> 0
                    65 -> 188
                    66 -> 55
                    67 -> 79
                    68 -> 217
                    69 -> 56
                    70 -> 86
                    71 -> 65
                    72 -> 151
                    73 -> 18
                    74 -> 240
                    75 -> 66
                    76 -> 234
                    77 -> 80
                    78 -> 236
                    79 -> 31
                    80 -> 198
                    81 -> 32
                    82 -> 89
                    83 -> 235
                    84 -> 179
                    85 -> 162
                    86 -> 125
                    87 -> 140
                    88 -> 5
                    89 -> 180
                    90 -> 19
                    91 -> 107
                    92 -> 152
                    93 -> 68
                    94 -> 229
                    95 -> 115
                    96 -> 105
                    97 -> 138
                    98 -> 244
                    99 -> 134
                    100 -> 230
                    101 -> 88
                    102 -> 21
                    103 -> 156
                    104 -> 195
                    105 -> 172
                    106 -> 102
                    107 -> 103
                    108 -> 175
                    109 -> 54
                    110 -> 42
                    111 -> 248
                    112 -> 212
                    113 -> 13
                    114 -> 47
                    115 -> 74
                    116 -> 182
                    117 -> 85
                    118 -> 53
                    119 -> 28
                    120 -> 83
                    121 -> 130
                    122 -> 40
                    123 -> 142
                    124 -> 214
                    125 -> 250
                    126 -> 208
                    127 -> 135
                    128 -> 4
                    129 -> 62
                    130 -> 95
                    131 -> 154
                    132 -> 213
                    133 -> 183
                    134 -> 14
                    135 -> 245
                    136 -> 209
                    137 -> 120
                    138 -> 233
                    139 -> 70
                    140 -> 226
                    141 -> 73
                    142 -> 23
                    143 -> 238
                    144 -> 43
                    145 -> 35
                    146 -> 67
                    147 -> 223
                    148 -> 193
                    149 -> 203
                    150 -> 16
                    151 -> 218
                    152 -> 109
                    153 -> 216
                    154 -> 164
                    155 -> 254
                    156 -> 60
                    157 -> 37
                    158 -> 104
                    159 -> 159
                    160 -> 22
                    161 -> 221
                    162 -> 252
                    163 -> 146
                    164 -> 246
                    165 -> 71
                    166 -> 59
                    167 -> 169
                    168 -> 211
                    169 -> 237
                    170 -> 57
                    171 -> 119
                    172 -> 76
                    173 -> 124
                    174 -> 106
                    175 -> 197
                    176 -> 249
                    177 -> 186
                    178 -> 161
                    179 -> 81
                    180 -> 247
                    181 -> 113
                    182 -> 200
                    183 -> 215
                    184 -> 196
                    185 -> 168
                    186 -> 36
                    187 -> 253
                    188 -> 202
                    189 -> 100
                    190 -> 128
                    191 -> 153
                    192 -> 129
                    193 -> 155
                    194 -> 48
                    195 -> 165
                    196 -> 201
                    197 -> 6
                    198 -> 84
                    199 -> 243
                    200 -> 231
                    201 -> 7
                    202 -> 3
                    203 -> 127
                    204 -> 139
                    205 -> 241
                    206 -> 210
                    207 -> 219
                    208 -> 82
                    209 -> 181
                    210 -> 206
                    211 -> 15
                    212 -> 176
                    213 -> 27
                    214 -> 173
                    215 -> 255
                    216 -> 178
                    217 -> 141
                    218 -> 58
                    219 -> 45
                    220 -> 12
                    221 -> 10
                    222 -> 24
                    223 -> 99
                    224 -> 194
                    225 -> 160
                    226 -> 111
                    227 -> 205
                    228 -> 149
                    229 -> 143
                    230 -> 126
                    231 -> 220
                    232 -> 91
                    233 -> 93
                    234 -> 145
                    235 -> 30
                    236 -> 46
                    237 -> 166
                    238 -> 11
                    239 -> 51
                    240 -> 25
                    241 -> 228
                    242 -> 132
                    243 -> 72
                    244 -> 123
                    245 -> 177
                    246 -> 232
                    247 -> 224
                    248 -> 61
                    249 -> 26
                    250 -> 137
                    251 -> 38
                    252 -> 147
                    253 -> 110
                    254 -> 20
                    else -> 44
                }
                // Two running keys start from the low and high bytes of index minus the key,
                // wrapped into 0 to 255. Example: a low byte of 10 with a key of 30 gives -20,
                // which becomes 236.
                var v1 = (index and 255) - key
                if (v1 < 0) {
                    v1 += 256
                }
                var v2 = ((index and 65535) ushr 8) - key
                if (v2 < 0) {
                    v2 += 256
                }
                // Even positions use the first running key and odd positions the second. After
                // each character, its key is rotated left by five bits within a byte and XORed
                // with the character just produced, so each output depends on all earlier ones of
                // the same parity.
                for (i in chars.indices) {
                    val b = i % 2
                    if (b == 0) {
                        chars[i] = (chars[i].code xor v1).toChar()
                        v1 = (v1 shl 5 or (v1 ushr 3) xor chars[i].code) and 255
                    } else {
                        chars[i] = (chars[i].code xor v2).toChar()
                        v2 = (v2 shl 5 or (v2 ushr 3) xor chars[i].code) and 255
                    }
                }
                val result = String(chars)
                decodedStrings[idx] = result.intern()
            }
            return decodedStrings[idx]!!
        }
    }

    /**
     * Reads the layout written by writeExternal after the superclass data: a format number, then,
     * for format 1, a child count and that many child objects. Any other format throws a
     * RuntimeException whose message ends with the number read. Children are attached through
     * attachItems, so they are re-anchored, linked to this group and listened to, as in the
     * constructors.
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    override fun readExternal(input: ObjectInput) {
        super.readExternal(input)
        val v = input.readInt()
        when (v) {
            1 -> {
                val size = input.readInt()
                val items = ArrayList<WatermarkItem>()
                for (i in 0 until size) {
                    items.add(input.readObject() as WatermarkItem)
                }
                this@GroupedWatermarkItem.attachItems(items)
            }
            else -> {
                throw RuntimeException(decrypt(-18327, 17058) + v + "")
            }
        }
    }

    /**
     * Writes format 1, the child count and each child in list order. readExternal accepts only
     * format 1 in this layout, so any change here has to be matched there.
     */
    @Throws(IOException::class)
    override fun writeExternal(output: ObjectOutput) {
        super.writeExternal(output)
        output.writeInt(1)
        output.writeInt(this@GroupedWatermarkItem.items.size)
        for (i in this@GroupedWatermarkItem.items.indices) {
            output.writeObject(this@GroupedWatermarkItem.items[i])
        }
    }

    /**
     * Registered on every child. Any change on any child, whatever its name, fires the same single
     * event on the group, so the group's listeners hear about edits inside it.
     */
    private fun applyChildValue(wi: WatermarkItem, name: String) {
        this@GroupedWatermarkItem.fireEvent(decrypt(-18321, -6403))
    }

    /**
     * Adds one entry to the group's base properties, holding each child's own property map in a
     * list in child order.
     */
    override fun toProperties(): MutableMap<String, Any> {
        val map = super.toProperties()
        map[decrypt(-18323, 9514)] = this@GroupedWatermarkItem.items.map { it.toProperties() }
        return map
    }
}
