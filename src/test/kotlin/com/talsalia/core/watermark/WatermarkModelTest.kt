/*
 * Tests the watermark model held in Flags. It covers save and load of every item kind, item sets
 * kept for single files, placement by anchor, refitting a stored layout to another size, and
 * tiling. It also covers filter order, where a shadow is drawn in the editor, and the shadow blur.
 * watermark() builds a fixture of a text item, an image item and a group, each with filters.
 * saved() round-trips a Flags through a byte stream into a new instance. Rendering tests draw into
 * BufferedImages and look for lit pixels with anyLit.
 */
package com.talsalia.core.watermark

import com.talsalia.core.watermark.items.BackgroundFilter
import com.talsalia.core.watermark.items.BaseWatermarkItem
import com.talsalia.core.watermark.items.BoxBlur
import com.talsalia.core.watermark.items.DropShadowFilter
import com.talsalia.core.watermark.items.GlassFilter
import com.talsalia.core.watermark.items.GradientFilter
import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.ImageWatermarkItem
import com.talsalia.core.watermark.items.ItemAnimation
import com.talsalia.core.watermark.items.ItemAnimationRepeating
import com.talsalia.core.watermark.items.ItemAnimationType
import com.talsalia.core.watermark.items.MultiFilter
import com.talsalia.core.watermark.items.TextWatermarkItem
import com.talsalia.core.watermark.items.TileMode
import com.talsalia.core.watermark.items.WarpFilter
import com.talsalia.core.watermark.items.WatermarkItem
import com.talsalia.core.watermark.items.tilePoints
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Color
import java.awt.Dimension
import java.awt.geom.Point2D
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

class WatermarkModelTest {

    /**
     * A 1280×720 frame size, used as the canvas by most tests.
     */
    private val video = Dimension(1280, 720)

    private fun text(value: String) = TextWatermarkItem().also { it.setText(value) }

    /**
     * The order title, logo, group matters: tests reach the title at index 0 and the group at
     * index 2.
     */
    private fun watermark(): Flags {
        val title = text("Sample")
        title.anchor = Anchor.SOUTHEAST
        title.x = 20.0
        title.y = 10.0
        title.rotationAngle = 15
        title.opacity = 200
        title.setFilter(MultiFilter(arrayOf(BackgroundFilter(), DropShadowFilter(0.025, 0.025, 3))))
        title.animation = ItemAnimation(ItemAnimationType.fading, 5000, 500, 1000, ItemAnimationRepeating.beginningAndEnd)
        val logo = ImageWatermarkItem()
        logo.tileMode = TileMode.diagonal
        logo.tileSpacing = 0.5
        logo.setFilter(GlassFilter(Color.BLUE))
        val group = GroupedWatermarkItem(text("One").also { it.setFilter(GradientFilter(Color.RED, Color.YELLOW, true)) },
            text("Two").also { it.setFilter(WarpFilter(0.005)) })
        group.anchor = Anchor.NORTHWEST
        val flags = Flags()
        flags.addItems(title, logo, group)
        return flags
    }

    /**
     * Writes to memory and loads into a new Flags, so the two share nothing but the bytes.
     */
    private fun saved(flags: Flags): Flags {
        val out = ByteArrayOutputStream()
        flags.save(out)
        val loaded = Flags()
        loaded.load(ByteArrayInputStream(out.toByteArray()))
        return loaded
    }

    @Test
    fun watermarkOfEveryKindOfItemIsSavedAndOpenedEqual() {
        val flags = watermark()
        val loaded = saved(flags)
        // Beyond equal items, each loaded child's group must be the very group that holds it, so
        // loading has to link children back to their group.
        assertTrue(WatermarkItem.sameItems(flags.currentItems(), loaded.currentItems()))
        val group = loaded.currentItems()[2] as GroupedWatermarkItem
        assertEquals(2, group.getItems().size)
        assertTrue(group.getItems().all { it.group === group })
        assertEquals(ItemAnimationRepeating.beginningAndEnd, loaded.currentItems()[0].animation.repeating)
    }

    @Test
    fun adjustmentsOfSingleVideosAreKeptApartAndSaved() {
        val flags = watermark()
        flags.addFiles(listOf("a.mp4", "b.mp4"))
        // Copies are adjusted, so the items that a.mp4 uses keep x = 20 while b.mp4 gets x = 300.
        // The saved file must keep both apart, including the group at index 2.
        val adjusted = flags.currentItems().map { it.copy() }
        adjusted[0].x = 300.0
        flags.storeItems("b.mp4", adjusted)
        val loaded = saved(flags)
        assertEquals(20.0, loaded.itemsFor("a.mp4")[0].x)
        assertEquals(300.0, loaded.itemsFor("b.mp4")[0].x)
        assertTrue(loaded.itemsFor("b.mp4")[2] is GroupedWatermarkItem)
    }

    @Test
    fun renderingPutsItemsWhereTheirAnchorsSayAndAddsTheTrialStamp() {
        val item = text("Mark")
        item.anchor = Anchor.NORTHEAST
        item.x = 40.0
        item.y = 30.0
        item.setColor(Color.WHITE)
        // With NORTHEAST, x counts from the right edge: bounds.x = 1280 − 40 − width. y counts
        // from the top, 30.
        val bounds = item.boundsIn(video)
        assertEquals(video.width - 40.0 - bounds.width, bounds.x, 0.001)
        assertEquals(30.0, bounds.y, 0.001)

        val clean = BufferedImage(video.width, video.height, BufferedImage.TYPE_INT_RGB)
        // The two renders differ only in the last argument. Only the one with true must light
        // pixels in the bottom quarter (y from 540), where the item alone draws none.
        WatermarkRenderer.renderToImage(clean, null, listOf(item), false, false)
        assertTrue(anyLit(clean, bounds.x.toInt(), bounds.y.toInt(), bounds.width.toInt(), bounds.height.toInt()))
        assertFalse(anyLit(clean, 0, video.height * 3 / 4, video.width, video.height / 4))

        val stamped = BufferedImage(video.width, video.height, BufferedImage.TYPE_INT_RGB)
        WatermarkRenderer.renderToImage(stamped, null, listOf(item), false, true)
        assertTrue(anyLit(stamped, 0, video.height * 3 / 4, video.width, video.height / 4))
    }

    /**
     * Scans a rectangle, clipped to the image, for any pixel whose RGB is not zero, ignoring
     * alpha. It returns at the first one.
     */
    private fun anyLit(image: BufferedImage, x: Int, y: Int, w: Int, h: Int): Boolean {
        for (j in y until minOf(image.height, y + h)) for (i in x until minOf(image.width, x + w)) {
            if (image.getRGB(i, j) and 0xffffff != 0) return true
        }
        return false
    }

    @Test
    fun storedMarginsRefitTheItemToAnImageOfAnotherSize() {
        val item = text("Corner")
        item.anchor = Anchor.SOUTHEAST
        item.x = 50.0
        item.y = 25.0
        // Margins are stored at 1280×720. At 640×360 the transform scales by 0.5, so the lower
        // right corner, 50 and 25 in from the edges, lands 25 and 12.5 in.
        item.storeLayout(video)
        val small = Dimension(640, 360)
        // The transform is identity at the stored size, and identity at another size when the
        // second argument is false.
        val transform = item.getLayoutTransform(small, true)
        assertEquals(0.5, transform.scaleX, 0.01)
        val before = item.boundsIn(small)
        val moved = Point2D.Double()
        transform.transform(Point2D.Double(before.maxX, before.maxY), moved)
        assertEquals(small.width - 25.0, moved.x, 1.0)
        assertEquals(small.height - 12.5, moved.y, 1.0)
        assertTrue(item.getLayoutTransform(video, true).isIdentity)
        assertTrue(item.getLayoutTransform(small, false).isIdentity)
    }

    @Test
    fun tilesCoverTheImageAndDiagonalRowsAreShifted() {
        val item = text("Tile")
        item.tileMode = TileMode.straight
        item.tileSpacing = 0.5
        val bounds = item.boundsIn(video)
        // Tiles must reach within one item width or height of every edge, and there must be more
        // than four of them.
        val straight = tilePoints(item, bounds, video).asSequence().map { Point2D.Double(it.x, it.y) }.toList()
        assertTrue(straight.size > 4)
        assertTrue(straight.any { it.x <= bounds.width } && straight.any { it.x >= video.width - bounds.width })
        assertTrue(straight.any { it.y <= bounds.height } && straight.any { it.y >= video.height - bounds.height })
        item.tileMode = TileMode.diagonal
        val diagonal = tilePoints(item, bounds, video).asSequence().map { Point2D.Double(it.x, it.y) }.toList()
        // Groups points into rows by y and takes each row's leftmost x. groupBy keeps the order in
        // which rows first appear, and the first two rows must start at different x.
        val rows = diagonal.groupBy { it.y }.values.map { row -> row.minOf { it.x } }
        assertNotEquals(rows[0], rows[1], 0.001)
        item.tileMode = TileMode.none
        // With no tiling there is exactly one point, the item itself.
        assertEquals(1, tilePoints(item, bounds, video).asSequence().count())
    }

    @Test
    fun filtersThatDrawTheItemComeAfterThoseBehindIt() {
        val multi = MultiFilter(arrayOf(GlassFilter(Color.WHITE), BackgroundFilter()))
        assertEquals(1, multi.kind)
        val order = ArrayList<Int>()
        val item = text("Order")
        // Two spy filters record their kind when painted. They are put in the MultiFilter as kind
        // 1, then kind 0, but the recorded order must be 0 then 1. Filters of kind 0 are therefore
        // painted before those of kind 1, whatever their array order.
        val spy = object : BaseWatermarkItem() {
            override val kind = 0
            override fun paint(g: java.awt.Graphics2D, item: WatermarkItem, scaleDimension: Dimension, isOnScreen: Boolean) {
                order.add(0)
            }
            override fun release() {}
            override fun invalidate() {}
            // copy returns the same object, and release and invalidate do nothing, so only paint
            // calls are observed.
            override fun copy(): BaseWatermarkItem = this
        }
        val drawsItem = object : BaseWatermarkItem() {
            override val kind = 1
            override fun paint(g: java.awt.Graphics2D, item: WatermarkItem, scaleDimension: Dimension, isOnScreen: Boolean) {
                order.add(1)
            }
            override fun release() {}
            override fun invalidate() {}
            override fun copy(): BaseWatermarkItem = this
        }
        item.setFilter(MultiFilter(arrayOf(drawsItem, spy)))
        val image = BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB)
        item.paint(image.createGraphics(), Dimension(200, 100), false, false)
        assertEquals(listOf(0, 1), order)
    }

    @Test
    fun aLargeShadowedItemIsDrawnInTheEditorWhereItIsWritten() {
        val item = text("Shadowed")
        item.scale = 4.0
        val shadow = DropShadowFilter(0.1, 0.1, 3)
        // At scale 4 the text is over 300 of the 1280 pixels wide.
        assertTrue(item.boundsIn(video).width > 300)
        // Returns the alpha-weighted centroid of the shadow drawn on a fresh transparent image:
        // each pixel's alpha, its top byte, weights its x and y. If nothing is drawn, sum is 0,
        // the result is NaN and the comparison fails.
        fun centre(onScreen: Boolean): Point2D.Double {
            val image = BufferedImage(video.width, video.height, BufferedImage.TYPE_INT_ARGB)
            // The shadow is painted on the event thread, and invokeAndWait waits for it before the
            // pixels are read.
            javax.swing.SwingUtilities.invokeAndWait { shadow.paint(image.createGraphics(), item, video, onScreen) }
            var sum = 0.0
            val c = Point2D.Double()
            for (y in 0 until image.height) for (x in 0 until image.width) {
                val a = (image.getRGB(x, y) ushr 24).toDouble()
                sum += a
                c.x += a * x
                c.y += a * y
            }
            return Point2D.Double(c.x / sum, c.y / sum)
        }
        val written = centre(false)
        val edited = centre(true)
        // The on-screen and written shadows must have centres within 2 px of each other on both
        // axes.
        assertEquals(written.x, edited.x, 2.0)
        assertEquals(written.y, edited.y, 2.0)
    }

    @Test
    fun theBlurOfShadowsSpreadsAPointAlikeAcrossAndDown() {
        val size = 41
        // A 41×41 grid holding one value, 30000, at its centre (20,20).
        val point = ShortArray(size * size).also { it[20 * size + 20] = 30000 }
        val blurred = ShortArray(size * size)
        // Blurs with radius 4, then compares the values d to the right and d below the centre for
        // d = 0..10, within 2. The spread must be the same across and down.
        BoxBlur.blur(point, blurred, size, size, 4)
        for (d in 0..10) {
            assertEquals(blurred[20 * size + 20 + d].toDouble(), blurred[(20 + d) * size + 20].toDouble(), 2.0)
        }
    }
}
