/*
 * Combines several watermark items into one item that is drawn, measured, positioned, tagged and
 * serialized as a unit. Children live in group-local coordinates with a northwest anchor, and the
 * group's own location and scale map them onto the canvas. renderChildren gives each child a
 * translated and scaled Graphics copy, getSize scales the children's union, and setChildLocation
 * moves one child while recomputing where the group itself sits. A change listener on every
 * attached child marks the group modified, and key and tag changes are pushed down to the
 * children. regroup can split a group spread across the canvas into per-anchor items, and
 * externalization writes a version number followed by the child list.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.ColorUtil
import com.talsalia.core.imaging.DoubleSize
import com.talsalia.core.imaging.ImageData
import com.talsalia.core.imaging.ImageMetrics
import com.talsalia.core.watermark.Anchor
import com.talsalia.core.watermark.ImageListener
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.io.ObjectInput
import java.io.ObjectOutput

/**
 * Also acts as the imageListener of each child it attaches, so loaded images reach children
 * through onImageLoaded.
 */
class GroupedWatermarkItem : WatermarkItem, ImageListener {
    
    /**
     * Replaced only through attachItems, which keeps listeners and anchors consistent. Assigning
     * it directly would leave children without the group's change listener.
     */
    private var childItems: List<WatermarkItem> = emptyList()
    
    /**
     * Read-only access to the current children. The list object is replaced, not mutated, whenever
     * children are reattached.
     */
    val items: List<WatermarkItem> get() = childItems
    
    // childItems can still be null while the superclass constructor runs
    @Suppress("SENSELESS_COMPARISON")
    override var key: FilterOption?
        get() {
            // The result starts from the group's own key and is narrowed by the children. A child
            // key that differs from the key collected so far, or a null child key after a key was
            // found, makes the whole result null, meaning there is no single shared key.
            var groupKey = super.key
            if (childItems == null) return groupKey
            for (item in childItems) {
                val childKey = item.key
                if (childKey == null) {
                    if (groupKey != null) return null
                    continue
                }
                if (groupKey == null) {
                    // When the group has no key of its own, the first non-null child key becomes
                    // the candidate that later children are compared against.
                    groupKey = item.key
                } else if (groupKey != item.key) {
                    return null
                }
            }
            return groupKey
        }
        set(j) {
            // The group stores j, and each child gets its own duplicate() result, so no two
            // children hold the same key object.
            super.key = (j)
            if (childItems != null) {
                for (item in childItems) {
                    item.key = j?.duplicate()
                }
            }
        }
    
    /**
     * Starts with the empty child list from the field initializer.
     */
    constructor() : super()
    
    constructor(vararg items: WatermarkItem) : this(items.toList())
    
    /**
     * Children passed here are used as given, not copied. attachItems re-anchors them to northwest
     * and takes them over as listeners.
     */
    constructor(items: List<WatermarkItem>) : super() {
        attachItems(items)
    }
    
    constructor(g: GroupedWatermarkItem, items: List<WatermarkItem>?) : super(g) {
        // A null items argument means "clone the source group's children". This is the path used
        // by copy().
        val itemsToClone = items ?: g.childItems
        // Children are copied so the new group never shares child objects with g.
        val clonedItems = itemsToClone.map { it.copy() }
        attachItems(clonedItems)
        // Runs after the children are attached, so whatever syncTo does to this group sees the new
        // children.
        syncTo(g)
    }
    
    /**
     * Each proxy child is converted through WatermarkItem.fromProxy before attachment.
     */
    constructor(proxy: com.talsalia.core.watermark.proxies.GroupedWatermarkItem) : super(proxy) {
        attachItems(proxy.items.map { WatermarkItem.fromProxy(it) })
    }
    
    /**
     * Same as the other proxy constructor, but each child goes through fromV64Proxy.
     */
    constructor(proxy: com.talsalia.core.watermark.proxies.v64.GroupedWatermarkItem) : super(proxy) {
        attachItems(proxy.items.map { WatermarkItem.fromV64Proxy(it) })
    }
    
    companion object {
        /**
         * Standard Java serialization compares this value on load. Changing it makes streams
         * written with the old value fail to deserialize.
         */
        private const val serialVersionUID: Long = 340393670946237051L
        
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>
        
        init {
            // Unpacks length-prefixed chunks from two data strings, each XOR-masked with its own key
            val strings = arrayOfNulls<String>(5)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 56
            var pos = -1
            var key = 70
            var secondPass = false
            while (true) {
                pos++
                val chars = data.substring(pos, pos + chunkLength).toCharArray()
                var k = 0
                do {
                    val mask = when (k % 7) {
                        0 -> 56
                        1 -> 53
                        2 -> 54
                        3 -> 122
                        4 -> 47
                        5 -> 21
                        else -> 5
                    }
                    chars[k] = (chars[k].code xor (key xor mask)).toChar()
                    k++
                } while (k < chars.size)
                strings[count++] = String(chars).intern()
                pos += chunkLength
                if (pos < dataLength) {
                    chunkLength = data[pos].code
                    continue
                }
                if (secondPass) break
                data = ""
                dataLength = data.length
                chunkLength = 5
                pos = -1
                key = 18
                secondPass = true
            }
            // decodedStrings starts as five nulls and is filled lazily by decodeString, one slot
            // per packed chunk.
            encodedStrings = strings
            decodedStrings = arrayOfNulls(5)
        }
        
        // Decodes and caches one of the packed strings
        private fun decodeString(id: Int, seed: Int): String {
            // The id is XORed with 0x41f7 to pick a slot. For example, 16884 xor 16887 gives 3,
            // 16885 gives 2, and 16886 gives 1.
            val index = (id xor 0x41f7) and 0xffff
            // A slot is decoded only on its first request. Later calls return the interned cached
            // string.
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                val offset = when (chars[0].code and 0xff) {
                    0 -> 229; 1 -> 28; 2 -> 157; 3 -> 87; 4 -> 211; 5 -> 202; 6 -> 109; 7 -> 186
                    8 -> 152; 9 -> 110; 10 -> 236; 11 -> 24; 12 -> 150; 13 -> 246; 14 -> 9; 15 -> 206
                    16 -> 38; 17 -> 100; 18 -> 125; 19 -> 224; 20 -> 116; 21 -> 41; 22 -> 42; 23 -> 183
                    24 -> 134; 25 -> 130; 26 -> 233; 27 -> 169; 28 -> 240; 29 -> 196; 30 -> 0; 31 -> 222
                    32 -> 11; 33 -> 172; 34 -> 232; 35 -> 62; 36 -> 67; 37 -> 173; 38 -> 242; 39 -> 207
                    40 -> 138; 41 -> 189; 42 -> 6; 43 -> 143; 44 -> 90; 45 -> 46; 46 -> 12; 47 -> 200
                    48 -> 149; 49 -> 66; 50 -> 153; 51 -> 111; 52 -> 238; 53 -> 167; 54 -> 142; 55 -> 122
                    56 -> 50; 57 -> 217; 58 -> 205; 59 -> 33; 60 -> 225; 61 -> 117; 62 -> 103; 63 -> 108
                    64 -> 97; 65 -> 245; 66 -> 163; 67 -> 52; 68 -> 253; 69 -> 159; 70 -> 151; 71 -> 58
                    72 -> 145; 73 -> 193; 74 -> 220; 75 -> 243; 76 -> 215; 77 -> 43; 78 -> 19; 79 -> 51
                    80 -> 133; 81 -> 198; 82 -> 228; 83 -> 132; 84 -> 219; 85 -> 107; 86 -> 168; 87 -> 136
                    88 -> 182; 89 -> 208; 90 -> 194; 91 -> 126; 92 -> 16; 93 -> 184; 94 -> 124; 95 -> 203
                    96 -> 223; 97 -> 20; 98 -> 96; 99 -> 23; 100 -> 54; 101 -> 161; 102 -> 147; 103 -> 190
                    104 -> 14; 105 -> 98; 106 -> 61; 107 -> 104; 108 -> 176; 109 -> 49; 110 -> 91; 111 -> 78
                    112 -> 231; 113 -> 112; 114 -> 21; 115 -> 254; 116 -> 73; 117 -> 118; 118 -> 131; 119 -> 251
                    120 -> 106; 121 -> 40; 122 -> 76; 123 -> 199; 124 -> 36; 125 -> 32; 126 -> 178; 127 -> 18
                    128 -> 226; 129 -> 94; 130 -> 148; 131 -> 180; 132 -> 70; 133 -> 187; 134 -> 65; 135 -> 88
                    136 -> 10; 137 -> 230; 138 -> 37; 139 -> 160; 140 -> 99; 141 -> 188; 142 -> 79; 143 -> 235
                    144 -> 81; 145 -> 247; 146 -> 121; 147 -> 29; 148 -> 249; 149 -> 44; 150 -> 195; 151 -> 162
                    152 -> 105; 153 -> 34; 154 -> 45; 155 -> 72; 156 -> 53; 157 -> 74; 158 -> 25; 159 -> 204
                    160 -> 234; 161 -> 139; 162 -> 239; 163 -> 174; 164 -> 155; 165 -> 84; 166 -> 165; 167 -> 68
                    168 -> 144; 169 -> 8; 170 -> 83; 171 -> 209; 172 -> 227; 173 -> 252; 174 -> 89; 175 -> 181
                    176 -> 120; 177 -> 7; 178 -> 56; 179 -> 15; 180 -> 137; 181 -> 1; 182 -> 140; 183 -> 57
                    184 -> 75; 185 -> 115; 186 -> 212; 187 -> 22; 188 -> 170; 189 -> 191; 190 -> 114; 191 -> 69
                    192 -> 201; 193 -> 156; 194 -> 5; 195 -> 214; 196 -> 192; 197 -> 113; 198 -> 13; 199 -> 146
                    200 -> 80; 201 -> 31; 202 -> 179; 203 -> 127; 204 -> 185; 205 -> 218; 206 -> 216; 207 -> 4
                    208 -> 101; 209 -> 35; 210 -> 177; 211 -> 210; 212 -> 77; 213 -> 237; 214 -> 64; 215 -> 85
                    216 -> 128; 217 -> 241; 218 -> 3; 219 -> 27; 220 -> 82; 221 -> 47; 222 -> 213; 223 -> 55
                    224 -> 26; 225 -> 244; 226 -> 71; 227 -> 171; 228 -> 166; 229 -> 95; 230 -> 135; 231 -> 154
                    232 -> 175; 233 -> 129; 234 -> 250; 235 -> 86; 236 -> 248; 237 -> 255; 238 -> 119; 239 -> 30
                    240 -> 17; 241 -> 63; 242 -> 164; 243 -> 158; 244 -> 48; 245 -> 123; 246 -> 92; 247 -> 102
                    248 -> 60; 249 -> 141; 250 -> 221; 251 -> 59; 252 -> 2; 253 -> 93; 254 -> 197
                    else -> 39
                }
                // Two running keys come from the low and high bytes of seed, each reduced by the
                // table offset and wrapped into 0..255.
                var evenKey = (seed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((seed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (k in chars.indices) {
                    if (k % 2 == 0) {
                        chars[k] = (chars[k].code xor evenKey).toChar()
                        // After each character, the key rotates right by three bits within a byte
                        // and is mixed with the character just produced. Each output character
                        // therefore depends on the earlier ones in the same even or odd position.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
                    } else {
                        chars[k] = (chars[k].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
                    }
                }
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
    
    private fun attachItems(newItems: List<WatermarkItem>) {
        // Old children are detached first so they stop reporting changes to this group once
        // replaced.
        for (item in childItems) {
            item.removeChangeListener(::reportMessage)
        }
        
        childItems = newItems
        
        for (item in childItems) {
            // Children are forced to northwest anchoring because the group positions them by their
            // top-left x and y inside its own frame.
            item.setAnchor(Anchor.NORTHWEST)
            item.imageListener = this
            item.addChangeListener(::reportMessage)
        }
    }
    
    private fun reportMessage(item: WatermarkItem, event: String) {
        // Every change in any child is reported as a modification of the whole group with one
        // fixed message. The child and event arguments are not used.
        modified(decodeString(16884, 17436))
    }
    
    override fun copy(): GroupedWatermarkItem {
        // Passing null makes the copy constructor clone this group's own children.
        return GroupedWatermarkItem(this, null)
    }
    
    fun withItems(items: List<WatermarkItem>?): GroupedWatermarkItem {
        // Keeps this group's settings but attaches copies of the given items. A null list clones
        // the current children instead.
        return GroupedWatermarkItem(this, items)
    }
    
    override fun isEquivalent(item: WatermarkItem, checkLinking: Boolean): Boolean {
        // Only another group can be equivalent, and only when it has the same number of children.
        if (item is GroupedWatermarkItem) {
            if (childItems.size != item.childItems.size) {
                return false
            }
            for (i in childItems.indices) {
                val child1 = childItems[i]
                val child2 = item.childItems[i]
                // Children are compared by position, so the same items in a different order are
                // not equivalent.
                if (!child1.matches(child2, checkLinking)) {
                    return false
                }
            }
            // The group-level settings are checked only after every child pair has matched.
            return super.isEquivalent(item, checkLinking)
        }
        return false
    }
    
    /**
     * The bounds are returned unchanged, so the group adds no bounds transform of its own.
     */
    override fun transformBounds(bounds: Rectangle2D.Double): Rectangle2D.Double = bounds
    
    /**
     * A group draws nothing itself. All output comes from its children.
     */
    override fun render(g: Graphics2D, size: Dimension, annotate: Boolean) {
        renderChildren(g, size, annotate)
    }
    
    public override fun renderChildren(g: Graphics2D, size: Dimension, annotate: Boolean) {
        val finalFrame = absFrame(size)
        // rect supplies the canvas offset where the group's local origin lands.
        val rect = calculateCellOffset(size, finalFrame)
        
        for (item in childItems) {
            // Each child gets a fresh Graphics copy, so one child's translate and scale never
            // carry over to the next child or back to g.
            val itemGraphics = g.create() as Graphics2D
            itemGraphics.translate(rect.x, rect.y)
            // Scaling after the translate means child coordinates and sizes are multiplied by the
            // group scale while the offset itself stays in canvas units.
            itemGraphics.scale(effectiveScale, effectiveScale)
            
            try {
                item.render(itemGraphics, size, annotate)
            } finally {
                // Disposing in finally releases the copy even when a child's render throws.
                itemGraphics.dispose()
            }
        }
    }
    
    /**
     * The size is the bounding box of all children in local units, multiplied by the group's
     * effective scale. Example: a child at (0,0) sized 10x5 and one at (20,10) sized 10x10 span
     * 30x20, which becomes 60x40 at scale 2.
     */
    override fun getSize(): DoubleSize {
        var minX = Double.POSITIVE_INFINITY
        var minY = Double.POSITIVE_INFINITY
        var maxX = Double.NEGATIVE_INFINITY
        var maxY = Double.NEGATIVE_INFINITY
        
        for (item in childItems) {
            val size = item.getSize()
            minX = minOf(minX, item.x)
            minY = minOf(minY, item.y)
            maxX = maxOf(maxX, item.x + size.width)
            maxY = maxOf(maxY, item.y + size.height)
        }
        
        val w = maxX - minX
        val h = maxY - minY
        val s = DoubleSize(w, h)
        s.width *= effectiveScale
        s.height *= effectiveScale
        return s
    }
    
    override fun setSize(s: DoubleSize) {
        // Only the requested width is honoured, and the height follows proportionally. Example:
        // effective scale 1, current width 60, requested width 120 gives a scale of 2.
        val scaleFactor = effectiveScale * (s.width / getSize().width)
        scale = (scaleFactor)
    }
    
    override fun onImageLoaded(img: ImageData) {
        for (item in childItems) {
            // Children that do not implement ImageListener are skipped.
            if (item is ImageListener) {
                (item as ImageListener).onImageLoaded(img)
            }
        }
    }
    
    /**
     * Moves one child to a canvas point while keeping the others where they appear. The point is
     * in the rotated frame the user sees. The method rebuilds the group's extent, re-locates the
     * group through its anchor, and rewrites every child's local x and y.
     */
    fun setChildLocation(canvasSize: Dimension, item: WatermarkItem, point: Point2D) {
        val n = childItems.size
        var minX = Double.POSITIVE_INFINITY
        var maxX = Double.NEGATIVE_INFINITY
        var minY = Double.POSITIVE_INFINITY
        var maxY = Double.NEGATIVE_INFINITY
        
        val rects = ArrayList<Rectangle2D.Double>(n)
        val origins = ArrayList<Point2D.Double>(n)
        
        // The rotation pivots on the centre of the group's current canvas bounds, matching how the
        // group is displayed.
        val rotationTransform: AffineTransform? = if (isRotated()) {
            val bounds = getBounds(canvasSize)
            val centerX = bounds.centerX
            val centerY = bounds.centerY
            AffineTransform.getRotateInstance(rotationAngle(), centerX, centerY)
        } else null
        
        // A single scratch point is reused for every corner so that updateMinMax can read it
        // through its closure.
        val tempPoint = ColorUtil.newPoint()
        
        // Extends the collected extent so that it includes tempPoint
        val updateMinMax = {
            minX = minOf(minX, tempPoint.x)
            maxX = maxOf(maxX, tempPoint.x)
            minY = minOf(minY, tempPoint.y)
            maxY = maxOf(maxY, tempPoint.y)
        }
        
        for (i in 0 until n) {
            val child = childItems[i]
            val rect = child.getBounds(canvasSize)
            val origin = ColorUtil.topLeft(rect)
            // From here on, origin is the child's top-left corner in the rotated, on-screen frame.
            rotationTransform?.transform(origin, origin)
            
            if (child === item) {
                origin.x = point.x
                origin.y = point.y
                if (rotationTransform != null) {
                    // For the moved child, the target point is unrotated to get the rect's
                    // unrotated position. origin is then restored to the on-screen point, so it
                    // stays in the rotated frame like the other origins.
                    rotationTransform.inverseTransform(origin, origin)
                    rect.x = origin.x
                    rect.y = origin.y
                    origin.x = point.x
                    origin.y = point.y
                }
            }
            
            rects.add(rect)
            origins.add(origin)
            
            // All four corners of each child are added in the rotated frame, so the extent covers
            // what is visible after rotation.
            ColorUtil.assign(tempPoint, origin)
            updateMinMax()
            
            tempPoint.x = rect.x + rect.width
            tempPoint.y = rect.y
            rotationTransform?.transform(tempPoint, tempPoint)
            updateMinMax()
            
            tempPoint.x = rect.x + rect.width
            tempPoint.y = rect.y + rect.height
            rotationTransform?.transform(tempPoint, tempPoint)
            updateMinMax()
            
            tempPoint.x = rect.x
            tempPoint.y = rect.y + rect.height
            rotationTransform?.transform(tempPoint, tempPoint)
            updateMinMax()
        }
        
        val boundsCenterX = (maxX + minX) / 2
        val boundsCenterY = (maxY + minY) / 2
        // The rotation is undone about the centre of the new extent, not the old bounds, because
        // the moved child can shift that centre.
        val undoRotation: AffineTransform? = if (isRotated()) {
            AffineTransform.getRotateInstance(-rotationAngle(), boundsCenterX, boundsCenterY)
        } else null
        
        var boundsMinX = Double.POSITIVE_INFINITY
        var boundsMaxX = Double.NEGATIVE_INFINITY
        var boundsMinY = Double.POSITIVE_INFINITY
        var boundsMaxY = Double.NEGATIVE_INFINITY
        
        for (i in 0 until n) {
            val o = origins[i]
            // Without rotation, the origins are already unrotated positions and are used directly.
            val pt = undoRotation?.transform(o, null) ?: o
            val rect = rects[i]
            rect.x = pt.x
            rect.y = pt.y
            
            boundsMinX = minOf(boundsMinX, rect.x)
            boundsMaxX = maxOf(boundsMaxX, rect.x + rect.width)
            boundsMinY = minOf(boundsMinY, rect.y)
            boundsMaxY = maxOf(boundsMaxY, rect.y + rect.height)
        }
        
        val boundsWidth = boundsMaxX - boundsMinX
        val boundsHeight = boundsMaxY - boundsMinY
        val boundSize = DoubleSize(boundsWidth, boundsHeight)
        // The anchor converts the new top-left corner and size into the group's own x and y for
        // its anchor mode.
        val finalOffset = anchor.locate(canvasSize, boundSize, Point2D.Double(boundsMinX, boundsMinY))
        
        x = finalOffset.x
        y = finalOffset.y
        
        val groupScale = effectiveScale
        for (i in 0 until n) {
            val child = childItems[i]
            val rect = rects[i]
            // Child positions are stored relative to the group's top-left and divided by the group
            // scale to get local units. Example: rect.x 150, boundsMinX 100 and scale 2 give a
            // child x of 25.
            child.x = ((rect.x - boundsMinX) / groupScale)
            child.y = ((rect.y - boundsMinY) / groupScale)
        }
    }
    
    // childItems can still be null while the superclass constructor runs
    @Suppress("SENSELESS_COMPARISON")
    override fun applyTag(tag: String) {
        // Children are tagged after the group itself, each with the same tag.
        super.applyTag(tag)
        if (childItems != null) {
            for (item in childItems) {
                item.applyTag(tag)
            }
        }
    }
    
    // Splits a spread-out group that covers most of the canvas into one item or group per anchor
    fun regroup(size: Dimension): List<WatermarkItem> {
        // Bounds are taken on the full canvas so they can be compared with the 80% thresholds
        // below.
        val bounds = getBounds(size)
        
        // Closely packed children stay together no matter how large the group is.
        if (itemsAreClose()) {
            return listOf(this)
        }
        
        // A group is split only when it reaches at least 80% of the canvas in width or height.
        // Example: on a 1000x800 canvas, bounds of 850x300 qualify because 850 is not below 800.
        if (bounds.width < size.width * 0.8 && bounds.height < size.height * 0.8) {
            return listOf(this)
        }
        
        // itemAnchors is index-aligned with childItems, and groupByAnchor relies on that order.
        val itemAnchors = childItems.map { it.nearestAnchor(size) }
        
        for (first in itemAnchors) {
            for (second in itemAnchors) {
                // Splitting happens as soon as one pair of children prefers different anchors. If
                // every child shares an anchor, the group is kept.
                if (first.differsFrom(second)) {
                    return groupByAnchor(size, itemAnchors)
                }
            }
        }
        
        return listOf(this)
    }
    
    private fun itemsAreClose(): Boolean {
        // Rectangles are built from local x, y and unscaled sizes, so closeness does not depend on
        // the group's scale or position.
        val bounds = childItems.map {
            val s = it.getSize()
            Rectangle2D.Double(it.x, it.y, s.width, s.height)
        }
        for (first in bounds) {
            for (second in bounds) {
                val wiggle = ImageMetrics.distance(first, second) / 2
                // Children count as far apart only when half their distance exceeds both widths
                // and both heights of the pair. One such pair is enough to return false.
                if (wiggle > first.width && wiggle > second.width &&
                    wiggle > first.height && wiggle > second.height) {
                    return false
                }
            }
        }
        return true
    }
    
    private fun groupByAnchor(size: Dimension, itemAnchors: List<Anchor>): List<WatermarkItem> {
        val newItems = mutableListOf<WatermarkItem>()
        // Output follows the declaration order of Anchor. Anchors with no children produce
        // nothing.
        for (anchor in Anchor.values()) {
            val groupItems = mutableListOf<WatermarkItem>()
            for (i in childItems.indices) {
                if (itemAnchors[i] == anchor) {
                    groupItems.add(childItems[i])
                }
            }
            
            if (groupItems.size == 1) {
                val item = groupItems[0]
                val bounds = item.getBounds(size)
                // A lone child becomes a standalone copy. It is resized to its current canvas
                // size, reanchored, and moved to its current canvas location, so it looks the same
                // without the group.
                val newItem = item.copy()
                newItem.resize(size, ImageMetrics.sizeOf(bounds))
                newItem.reanchor(anchor)
                newItem.moveTo(size, ImageMetrics.locationOf(bounds))
                newItems.add(newItem)
            } else if (groupItems.size > 1) {
                var groupMinX = Double.POSITIVE_INFINITY
                var groupMinY = Double.POSITIVE_INFINITY
                var groupMaxX = Double.NEGATIVE_INFINITY
                var groupMaxY = Double.NEGATIVE_INFINITY
                
                val navigableRects = mutableListOf<Rectangle2D.Double>()
                for (item in groupItems) {
                    val bounds = item.getBounds(size)
                    groupMinX = minOf(groupMinX, bounds.x)
                    groupMinY = minOf(groupMinY, bounds.y)
                    groupMaxX = maxOf(groupMaxX, bounds.maxX)
                    groupMaxY = maxOf(groupMaxY, bounds.maxY)
                    navigableRects.add(bounds)
                }
                
                val navigableItems = mutableListOf<WatermarkItem>()
                for (i in groupItems.indices) {
                    val item = groupItems[i].copy()
                    val bounds = navigableRects[i]
                    
                    // Each copy is set to northwest with a position relative to the subgroup's
                    // top-left and its canvas size as its own. Its canvas appearance therefore
                    // carries over as local coordinates.
                    item.reanchor(Anchor.NORTHWEST)
                    item.x = (bounds.x - groupMinX)
                    item.y = (bounds.y - groupMinY)
                    item.setSize(ImageMetrics.sizeOf(bounds))
                    navigableItems.add(item)
                }
                
                val groupItem = GroupedWatermarkItem(navigableItems)
                // The subgroup starts northwest-anchored at the bounds' top-left so it reproduces
                // the original placement before recalculate runs.
                groupItem.reanchor(Anchor.NORTHWEST)
                groupItem.x = groupMinX
                groupItem.y = groupMinY
                groupItem.recalculate(size)
                newItems.add(groupItem)
            }
        }
        
        for (item in newItems) {
            // Every produced item gets a final position adjustment on the canvas, whether it is a
            // copy or a subgroup.
            item.adjustPosition(size)
        }
        
        return newItems
    }
    
    override fun readExternal(input: ObjectInput) {
        // The superclass data comes first in the stream, matching the order used by writeExternal.
        super.readExternal(input)
        val version = input.readInt()
        when (version) {
            // Format 1 is a child count followed by that many serialized WatermarkItem objects.
            // The children are then attached like new ones.
            1 -> {
                val n = input.readInt()
                val items = mutableListOf<WatermarkItem>()
                for (i in 0 until n) {
                    items.add(input.readObject() as WatermarkItem)
                }
                attachItems(items)
            }
            else -> throw RuntimeException(decodeString(16886, 18100) + version)
        }
    }
    
    override fun writeExternal(output: ObjectOutput) {
        super.writeExternal(output)
        // The write order is the version, the count, then each child, and readExternal must read
        // in the same order.
        output.writeInt(1)
        output.writeInt(childItems.size)
        for (item in childItems) {
            output.writeObject(item)
        }
    }
    
    override fun toMap(): MutableMap<String, Any> {
        val map = super.toMap()
        // Children appear as a list of their own maps under a single key, nested inside the
        // group's map.
        map[decodeString(16885, 11726)] = childItems.map { it.toMap() }
        return map
    }
}
