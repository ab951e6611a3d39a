/*
 * Defines a watermark item that holds an ordered list of child items and paints, measures,
 * serializes and edits them as one unit. Children are positioned by offsets inside the group and
 * drawn through the group's translation and scale, so the group's size is their union box times
 * its scale. Whenever the list is replaced, each child is anchored northwest, parented to the
 * group and given a change listener that forwards its changes as the group's own. setChildLocation
 * and groupByAnchor recompute offsets from page bounds, and arrange may split the group into
 * per-anchor copies.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.Attributes
import com.talsalia.core.imaging.DoubleDimension
import com.talsalia.core.imaging.GeometryUtils
import com.talsalia.core.imaging.RectGeometry
import com.talsalia.core.watermark.Anchor
import com.talsalia.core.watermark.WatermarkRenderer2
import java.awt.Dimension
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.awt.Graphics2D
import java.io.ObjectInput
import java.io.ObjectOutput
import kotlin.math.max
import kotlin.math.min

/**
 * Watermark item that draws a group of child items.
 */
class GroupedWatermarkItem : WatermarkItem, WatermarkRenderer2 {
    /**
     * Every constructor assigns an empty list here before calling setItems, because setItems first
     * walks the current list to detach listeners.
     */
    var items : List<WatermarkItem>
        private set

    /**
     * Leaves the group empty; readExternal fills it later through setItems.
     */
    constructor() /* SERIALIZATION CONSTRUCTOR */ : super() {
        items = emptyList()
    }

    constructor(vararg item: WatermarkItem) : this(item.toList())

    constructor(list: List<WatermarkItem>) : super() {
        items = emptyList()
        setItems(list)
    }

    /**
     * Copies each child, from the given list or else from the source group, so the new group
     * shares no child objects with the source; copyFrom then runs after the children are in place.
     */
    constructor(item: GroupedWatermarkItem, list: List<WatermarkItem>?) : super(item) {
        items = emptyList()
        setItems((list ?: item.items).map { it.copy() })
        copyFrom(item)
    }

    /**
     * Each proxy child is turned into a live item before being adopted.
     */
    constructor(proxy: com.talsalia.core.watermark.proxies.GroupedWatermarkItem) : super(proxy) {
        items = emptyList()
        setItems(proxy.items.map { WatermarkItem.fromProxy(it) })
    }

    constructor(proxy: com.talsalia.core.watermark.proxies.v64.GroupedWatermarkItem) : super(proxy) {
        items = emptyList()
        setItems(proxy.items.map { WatermarkItem.fromV64Proxy(it) })
    }

    override fun copy(): GroupedWatermarkItem = GroupedWatermarkItem(this, null)

    fun withItems(list: List<WatermarkItem>?): GroupedWatermarkItem = GroupedWatermarkItem(this, list)

    /**
     * The comparison depends on order: the same children in a different order do not match. The
     * base comparison runs only after every child pair has matched.
     */
    override fun matchesItem(item: WatermarkItem, strict: Boolean): Boolean {
        if (item !is GroupedWatermarkItem)
            return false

        if (items.size != item.items.size)
            return false

        for (i in items.indices) {
            if (!items[i].matchesItem(item.items[i], strict))
                return false
        }

        return super.matchesItem(item, strict)
    }

    override fun paint(graphics: Graphics2D, dimension: Dimension, preview: Boolean) {
        paintItems(graphics, dimension, preview)
    }

    /**
     * Each child draws on its own copy of the graphics, moved to the group's bounds origin and
     * scaled by the group's scale, so child offsets are in unscaled group units. Disposing in
     * finally keeps one child's transform or clip from reaching the next, even when painting
     * throws.
     */
    override fun paintItems(graphics: Graphics2D, dimension: Dimension, preview: Boolean) {
        val bounds = getBoundsFor(dimension, getSizeIn(dimension))

        for (item in items) {
            val itemGraphics = graphics.create() as Graphics2D
            itemGraphics.translate(bounds.x, bounds.y)
            itemGraphics.scale(getScale(), getScale())

            try {
                item.paint(itemGraphics, dimension, preview)
            } finally {
                itemGraphics.dispose()
            }
        }
    }

    /**
     * Takes the union box of the children, each spanning from its offset to offset plus size. For
     * example, children at (0,0) size 10x10 and (20,5) size 10x10 give 30x15, and at scale 2 the
     * result is 60x30.
     */
    override fun getSize(): DoubleDimension {
        var minValueX = Double.POSITIVE_INFINITY
        var minValueY = Double.POSITIVE_INFINITY
        var maxValueX = Double.NEGATIVE_INFINITY
        var maxValueY = Double.NEGATIVE_INFINITY

        for (item in items) {
            val m = item.getSize()

            val x1 = item.getOffsetX()
            val y1 = item.getOffsetY()

            val x2 = x1 + m.width
            val y2 = y1 + m.height

            minValueX = min(minValueX, x1)
            minValueY = min(minValueY, y1)
            maxValueX = max(maxValueX, x2)
            maxValueY = max(maxValueY, y2)
        }

        val m = DoubleDimension(maxValueX - minValueX, maxValueY - minValueY)
        m.width *= getScale()
        m.height *= getScale()
        return m
    }

    /**
     * Only the width ratio is used, so the group always scales uniformly: asking for width 100
     * when the current width is 200 halves the scale, and the requested height has no effect.
     */
    override fun setSize(size: DoubleDimension) {
        setScale(getScale() * (size.width / getSize().width))
    }

    /**
     * Only children that are renderers themselves take part; others are skipped.
     */
    override fun render(attributes: Attributes) {
        for (item in items) {
            if (item !is WatermarkRenderer2)
                continue

            item.render(attributes)
        }
    }

    /**
     * Starts from the base value and requires every child with a value to equal it. A child
     * without a value fails only when a value is already set. For example, base null with children
     * A, null, A gives A, while base A with a child of null gives null.
     */
    override fun getCommonValue(): ItemValue? {
        var commonValue = super.getCommonValue()
        // may be called from the super constructor before items is assigned
        if (items == null)
            return commonValue

        for (item in items) {
            val itemValue = item.getCommonValue() ?: if (commonValue != null) {
                return null
            } else {
                continue
            }

            if (commonValue == null) {
                commonValue = item.getCommonValue()
                continue
            }
            if (commonValue != item.getCommonValue())
                return null
        }

        return commonValue
    }

    /**
     * Each child gets its own copy of the value, so children never share one value object.
     */
    override fun setCommonValue(value: ItemValue?) {
        super.setCommonValue(value)
        // may be called from the super constructor before items is assigned
        if (items != null) {
            for (item in items) {
                item.setCommonValue(value?.copy())
            }
        }
    }

    /**
     * Detaches the listener from the old children before the swap, then sets up the new children
     * so that their changes reach this group through applyText.
     */
    private fun setItems(items: List<WatermarkItem>) {
        for (item in this.items) {
            item.removeChangeListener(::applyText) //remove listener
        }

        this.items = items

        for (item in this.items) {
            item.initAnchor(Anchor.NORTHWEST)
            item.setParent(this)
            item.addChangeListener(::applyText)
        }
    }

    /**
     * Moves one child to a page location and rebuilds the offsets of the group and all its
     * children. When the group is rotated, each child's corner is rotated about the group's
     * current centre, the moved child takes the new point, and the rotated extents of all four
     * corners of every child give a new centre. The corners are then rotated back about that
     * centre, and the unrotated union sets the group's offset through its anchor.
     */
    fun setChildLocation(dimension: Dimension, item: WatermarkItem, location: Point2D) {
        val count = items.size
        var minx = Double.POSITIVE_INFINITY
        var maxx = Double.NEGATIVE_INFINITY
        var miny = Double.POSITIVE_INFINITY
        var maxy = Double.NEGATIVE_INFINITY

        val rects = ArrayList<Rectangle2D.Double>(count) //pos and size
        val locations = ArrayList<Point2D.Double>(count) //location

        val transform = if (isRotated()) {
            val r = getBounds(dimension)
            val centerInBounds = Point2D.Double(r.centerX, r.centerY)
            AffineTransform.getRotateInstance(getRotation(), centerInBounds.x, centerInBounds.y)
        } else {
            null
        }

        val rotatedPoint = GeometryUtils.createPoint()

        val updateMinMax = {
            if (rotatedPoint.x < minx)
                minx = rotatedPoint.x
            if (rotatedPoint.x > maxx)
                maxx = rotatedPoint.x
            if (rotatedPoint.y < miny)
                miny = rotatedPoint.y
            if (rotatedPoint.y > maxy)
                maxy = rotatedPoint.y
        }

        for (i in 0 until count) {
            val child = items[i]
            val r = child.getBounds(dimension)

            val ptAroundRotate = GeometryUtils.location(r)
            transform?.transform(ptAroundRotate, ptAroundRotate)

            // For the moved child the new point is in rotated space, so the inverse rotation gives
            // its unrotated rectangle origin, and the point is then reset to the given location
            // for the extents.
            if (child === item) { //use item not this
                ptAroundRotate.x = location.x
                ptAroundRotate.y = location.y

                if (transform != null) {
                    transform.inverseTransform(ptAroundRotate, ptAroundRotate)
                    r.x = ptAroundRotate.x
                    r.y = ptAroundRotate.y

                    ptAroundRotate.x = location.x
                    ptAroundRotate.y = location.y
                }
            }

            rects.add(r)
            locations.add(ptAroundRotate)

            // extend the bounds by the four rotated corners
            GeometryUtils.setPoint(rotatedPoint, ptAroundRotate)
            updateMinMax()
            rotatedPoint.x = r.x + r.width
            rotatedPoint.y = r.y
            transform?.transform(rotatedPoint, rotatedPoint)
            updateMinMax()
            rotatedPoint.x = r.x + r.width
            rotatedPoint.y = r.y + r.height
            transform?.transform(rotatedPoint, rotatedPoint)
            updateMinMax()
            rotatedPoint.x = r.x
            rotatedPoint.y = r.y + r.height
            transform?.transform(rotatedPoint, rotatedPoint)
            updateMinMax()
        }

        val rotatedCenterX = (maxx + minx) / 2
        val rotatedCenterY = (maxy + miny) / 2
        val transform2 = if (isRotated()) {
            AffineTransform.getRotateInstance(-getRotation(), rotatedCenterX, rotatedCenterY)
        } else {
            null
        }

        var minvx = Double.POSITIVE_INFINITY
        var minvy = Double.POSITIVE_INFINITY
        var maxvx = Double.NEGATIVE_INFINITY
        var maxvy = Double.NEGATIVE_INFINITY
        // With no rotation, transform2 is null and each stored point is used as it is.
        for (itemsRotatedIndex in 0 until count) {
            val center = locations[itemsRotatedIndex]

            val p = transform2?.transform(center, null) ?: center

            val r = rects[itemsRotatedIndex]

            r.x = p.x
            r.y = p.y

            minvx = min(minvx, r.x)
            maxvx = max(maxvx, r.x + r.width)
            minvy = min(minvy, r.y)
            maxvy = max(maxvy, r.y + r.height)
        }

        val m = DoubleDimension(maxvx - minvx, maxvy - minvy)
        val boundsInSelection = getAnchor().toOffset(dimension, m, Point2D.Double(minvx, minvy))

        setOffsetX(boundsInSelection.x)
        setOffsetY(boundsInSelection.y)
        val scale = getScale()
        // Dividing by the group's scale turns page distances into the unscaled units that
        // paintItems multiplies back; for example, a gap of 40 at scale 2 becomes an offset of 20.
        for (itemsRotatedIndex in 0 until count) {
            val child = items[itemsRotatedIndex]
            val r = rects[itemsRotatedIndex]
            child.setOffsetX((r.x - minvx) / scale)
            child.setOffsetY((r.y - minvy) / scale)
        }
    }

    /**
     * Returns the same rectangle object, unchanged.
     */
    override fun transformBounds(bounds: Rectangle2D.Double): Rectangle2D.Double {
        return bounds
    }

    override fun setLabel(s: String) {
        super.setLabel(s)
        // may be called from the super constructor before items is assigned
        if (items != null) {
            for (item in items) {
                item.setLabel(s)
            }
        }
    }

    /**
     * Compares every pair of child boxes, including each box with itself, which has distance zero.
     * The result is false as soon as one pair's half centre distance exceeds both widths and both
     * heights.
     */
    private fun hasOverlap(): Boolean {
        val listTest = items.map { item ->
            val m = item.getSize()
            Rectangle2D.Double(item.getOffsetX(), item.getOffsetY(), m.width, m.height)
        }

        for (t1 in listTest) {
            for (t2 in listTest) {
                val dist = (RectGeometry.centerDistance(t1, t2) / 2)

                if (dist > t1.width && dist > t2.width &&
                    dist > t1.height && dist > t2.height) {
                    return false
                }
            }
        }

        return true
    }

    /**
     * Returns either this group or a list of new items split by anchor. A split needs no overlap
     * as judged by hasOverlap, group bounds covering at least 80% of the page width or height (for
     * example 800 or more on a 1000-wide page), and at least two children nearest to different
     * anchors.
     */
    fun arrange(dimension: Dimension): List<WatermarkItem> {
        val bs = getBounds(dimension)

        if (hasOverlap()) {
            return listOf(this)
        }

        if (bs.width >= dimension.width * 0.8 || bs.height >= dimension.height * 0.8) {
            val anchors = items.map { item ->
                item.nearestAnchor(dimension)
            }

            for (anchor1 in anchors) {
                for (anchor2 in anchors) {
                    if (anchor1.differsFrom(anchor2)) {
                        return groupByAnchor(dimension, anchors)
                    }
                }
            }
        }

        return listOf(this)
    }

    /**
     * Output follows the declaration order of the anchors, and anchors with no children add
     * nothing. A lone child is copied, keeping its page size and origin under its new anchor.
     * Several children are copied with offsets measured from their shared top-left corner and
     * wrapped in a new northwest group placed at that corner. Originals are never changed, and
     * every result is normalized.
     */
    private fun groupByAnchor(dimension: Dimension, anchors: List<Anchor>): List<WatermarkItem> {
        val list = ArrayList<WatermarkItem>()
        for (anchor in Anchor.values()) {
            val anchored = ArrayList<WatermarkItem>()
            for (i in items.indices) {
                if (anchors[i] == anchor) {
                    anchored.add(items[i])
                }
            }

            if (anchored.size == 1) {
                val item = anchored[0]

                val r1 = item.getBounds(dimension)

                val copy = item.copy()
                copy.setSizeIn(dimension, RectGeometry.getSize(r1))
                copy.setAnchor(anchor)
                copy.setLocationIn(dimension, RectGeometry.getOrigin(r1))
                list.add(copy)
            } else if (anchored.size > 1) {
                var minX = Double.POSITIVE_INFINITY
                var maxX = Double.NEGATIVE_INFINITY
                var minY = Double.POSITIVE_INFINITY
                var maxY = Double.NEGATIVE_INFINITY

                val r2List = ArrayList<Rectangle2D.Double>()
                for (item in anchored) {
                    val r1 = item.getBounds(dimension)

                    minX = min(minX, r1.x)
                    minY = min(minY, r1.y)
                    maxX = max(maxX, r1.maxX)
                    maxY = max(maxY, r1.maxY)

                    r2List.add(r1)
                }

                val copies = ArrayList<WatermarkItem>()
                for (i in anchored.indices) {
                    val item = anchored[i].copy() //make copy
                    val r1 = r2List[i]
                    item.setAnchor(Anchor.NORTHWEST)
                    item.setOffsetX(r1.x - minX)
                    item.setOffsetY(r1.y - minY)
                    item.setSize(RectGeometry.getSize(r1))
                    copies.add(item)
                }

                val item = GroupedWatermarkItem(copies)
                item.setAnchor(Anchor.NORTHWEST)
                item.setOffsetX(minX)
                item.setOffsetY(minY)
                item.fitInto(dimension)

                list.add(item)
            }
        }

        for (item in list) {
            item.normalize(dimension)
        }

        return list
    }

    /**
     * The data after the base fields is a version int, then a count, then that many objects,
     * matching writeExternal; any version other than 1 throws.
     */
    override fun readExternal(input: ObjectInput) {
        super.readExternal(input)

        val version = input.readInt()
        when (version) {
            1 -> {
                val count = input.readInt()
                val loaded = ArrayList<WatermarkItem>()
                repeat(count) {
                    val item = input.readObject() as WatermarkItem
                    loaded.add(item)
                }

                setItems(loaded)
            }

            else -> throw RuntimeException(sharedHelper.s20932 + version)
        }
    }

    override fun writeExternal(out: ObjectOutput) {
        super.writeExternal(out)

        val version = 1
        out.writeInt(version)

        out.writeInt(items.size)
        for (item in items) {
            out.writeObject(item)
        }
    }

    /**
     * Any change in a child is reported as a change of the group.
     */
    private fun applyText(item: WatermarkItem, s: String) {
        notifyChanged(sharedHelper.s20935)
    }

    /**
     * Requires the base map to be mutable, since the list of child maps is added to it.
     */
    override fun toMap(): Map<String, Any?> {
        val map = super.toMap() as MutableMap<String, Any?>
        map[sharedHelper.s20933] = items.map { it.toMap() }
        return map
    }

    companion object {
        private val sharedHelper = com.talsalia.core.watermark.items.StringTable

        private const val serialVersionUID = 340393670946237051L
    }
}
