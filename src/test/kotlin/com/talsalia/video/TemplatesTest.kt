/*
 * Drives the Edit step's template gallery through Swing and checks saving, listing, applying and
 * deleting templates, the sample templates, the free-edition limit, the renewal prompt and
 * importing a template file. Each test builds a fresh controller inside a visible frame with
 * editStep, finds the TemplateSelection in it, and drives it with direct action calls and with
 * synthetic mouse events sent by click. All Swing work goes through onEdt, which blocks the test
 * thread until the block has run. Background work is awaited either by polling with a ten-second
 * deadline or by short fixed sleeps. The templates folder given to DefaultWatermarkHost is the
 * only state carried from one editStep run to the next within a test.
 */
package com.talsalia.video

import com.talsalia.TestVideos
import com.talsalia.core.AddTextItemAction
import com.talsalia.core.AppGuard
import com.talsalia.core.Bootstrap
import com.talsalia.core.Currency
import com.talsalia.core.FrameOverlay
import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.core.OptionDialog
import com.talsalia.core.PriceFormatter
import com.talsalia.core.TemplateSelection
import com.talsalia.core.controls.ImageTask
import com.talsalia.core.controls.thumblist.ThumbList
import com.talsalia.core.watermark.DefaultWatermarkHost
import com.talsalia.core.watermark.SampleTemplates
import com.talsalia.core.watermark.items.ImageWatermarkItem
import com.talsalia.core.watermark.items.TextWatermarkItem
import com.talsalia.video.controllers.VideoEditController
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Component
import java.awt.Container
import java.awt.Color
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JButton
import javax.swing.JFileChooser
import javax.swing.JFrame
import javax.swing.SwingUtilities
import licensing.CloudAccount

/** The template gallery of the Edit step: saved watermarks (needs a display). */
class TemplatesTest {

    /**
     * Runs block on the event dispatch thread and returns its value; invokeAndWait holds the
     * caller until the block is done, so this must be called from the test thread and never from
     * the EDT itself.
     */
    private fun <T> onEdt(block: () -> T): T {
        var result: T? = null
        SwingUtilities.invokeAndWait { result = block() }
        // The cast is unchecked because result is typed T?; if T is nullable and block returned
        // null, null is passed through.
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * Depth-first search from c, counting c itself, for the first component of the given type;
     * returns null when the tree has none.
     */
    private fun <T> find(c: Component, type: Class<T>): T? {
        if (type.isInstance(c)) return type.cast(c)
        // Children are visited in container order, and the first non-null result from any subtree
        // ends the search.
        if (c is Container) for (child in c.components) find(child, type)?.let { return it }
        return null
    }

    /** Shows the Edit step of a new program run on [folder] (the templates folder) and runs [block] with it. */
    private fun editStep(folder: Path, block: (VideoEditController, TemplateSelection, JFrame) -> Unit) {
        Bootstrap.init()
        val watermark = VideoWatermark()
        // The single 640×360 video gives controller.owner.images.paths() an entry at index 0,
        // which the samples test loads into the editor.
        watermark.addFiles(listOf(TestVideos.make("templates.mp4", 640, 360)))
        // The host is backed by folder, so templates saved in one editStep run are read back by
        // the next run given the same folder.
        val controller = onEdt { VideoEditController(watermark, DefaultWatermarkHost(folder)) }
        // The frame is shown and validated so the components have real sizes; click reads cell
        // bounds, and the overlays are looked up per frame.
        val frame = onEdt {
            JFrame().also {
                it.contentPane.add(controller.component)
                it.setSize(1200, 800)
                it.isVisible = true
                it.validate()
            }
        }
        // The frame is disposed in finally, so a failed assertion inside block doesn't leave a
        // window open for later tests.
        try {
            // The gallery must be inside the controller's component; otherwise the !! fails the
            // test with a NullPointerException.
            block(controller, find(controller.component, TemplateSelection::class.java)!!, frame)
        } finally {
            onEdt { frame.dispose() }
        }
    }

    /** Clicks the thumbnail at [index] of [list], at [x], [y] inside its cell. */
    private fun click(list: ThumbList<*>, index: Int, x: Int, y: Int) = onEdt {
        // Scrolls by the gap between the cell's top and the layout's top offset, which brings the
        // target cell to the top of the view.
        list.getScrollBar().value += list.listLayout.getCellBounds(index).y - list.listLayout.topOffset
        // The bounds are read again after the scroll and are used as the base for the event
        // coordinates.
        val cell = list.listLayout.getCellBounds(index)
        // x, y are offsets inside the cell: for a cell at (0, 120), the offsets (20, 40) give an
        // event at (20, 160). The move is sent before the release so the list sees the pointer
        // over that cell first.
        for (id in listOf(MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_RELEASED)) {
            // The listener methods are called directly; no press event is sent and nothing goes
            // through the event queue.
            val e = MouseEvent(list, id, 0, 0, cell.x + x, cell.y + y, 1, false, MouseEvent.BUTTON1)
            if (id == MouseEvent.MOUSE_MOVED) list.mouseMoved(e) else list.mouseReleased(e)
        }
    }

    @Test
    fun aSavedTemplateIsListedNewestFirstAppliedAfterARestartAndDeleted() {
        // The same folder is passed to both editStep calls, so the second run starts from what the
        // first one saved.
        val folder = Files.createTempDirectory("templates")
        editStep(folder) { controller, gallery, _ ->
            onEdt { (controller.actions[0] as AddTextItemAction).actionPerformed(null) }
            onEdt { (controller.watermark.currentItems()[0] as TextWatermarkItem).setText("first") }
            onEdt { gallery.saveAction.actionPerformed(null) }
            // The pause puts the two saves at different times, which the newest-first ordering
            // checked below relies on.
            Thread.sleep(20)
            onEdt { (controller.watermark.currentItems()[0] as TextWatermarkItem).setText("second") }
            onEdt { gallery.saveAction.actionPerformed(null) }
            assertEquals(2, controller.host.count())
            assertEquals(2, gallery.savedList.model.size())
        }
        // a new run of the program finds them, newest first, and applies the one clicked
        editStep(folder) { controller, gallery, _ ->
            assertEquals(2, gallery.savedList.model.size())
            // Index 1 is the older template, "first", because the list shows the newest first.
            click(gallery.savedList, 1, 20, 40)
            val applied = controller.watermark.currentItems().single() as TextWatermarkItem
            assertEquals("first", applied.getText())
            // Applying a template copies its items: the watermark does not hold the same object as
            // the template stored in the host.
            assertNotSame(applied, controller.host.itemAt(1).watermark.currentItems()[0])
            click(gallery.savedList, 0, 20, 40)
            assertEquals("second", (controller.watermark.currentItems().single() as TextWatermarkItem).getText())

            // the cross on the newest deletes it
            val zone = gallery.savedList.let { (it.listUI.renderer as com.talsalia.core.controls.thumblist.DefaultThumbRenderer<*>).deletionZone }
            // Clicking the centre of the renderer's deletionZone in cell 0 removes "second", which
            // leaves "first" at host index 0.
            click(gallery.savedList, 0, zone.centerX.toInt(), zone.centerY.toInt())
            assertEquals(1, controller.host.count())
            assertEquals("first", (controller.host.itemAt(0).watermark.currentItems()[0] as TextWatermarkItem).getText())
            assertEquals(1, gallery.savedList.model.size())
        }
    }

    @Test
    fun samplesAreDrawnOnTheFrameAppliedOneAfterTheOtherAndAboveTheEditionOfferTheUpgrade() {
        editStep(Files.createTempDirectory("templates")) { controller, gallery, frame ->
            val edit = controller.edit!!
            // Loads the video's first path into the editor, so the canvas gets the frame that the
            // sample thumbnails are drawn from.
            onEdt { edit.editor.loadImage(controller.owner.images.paths()[0]) }
            // the samples are drawn on the frame the canvas shows, once it is there
            val deadline = System.currentTimeMillis() + 10000
            // Every 100 ms, lays out and paints the edit view on the EDT until the ImageTask has
            // an image or ten seconds pass; the assertion after the loop catches a timeout.
            while ((gallery.sampleList.getThumbnailProvider() as ImageTask).image == null && System.currentTimeMillis() < deadline) {
                onEdt { edit.doLayout(); edit.paintImmediately(0, 0, edit.width, edit.height) }
                Thread.sleep(100)
            }
            assertNotNull((gallery.sampleList.getThumbnailProvider() as ImageTask).image)
            assertEquals(SampleTemplates.all.size, gallery.sampleList.model.size())

            // a thumbnail: a square crop of the picture, veiled, with the sample's item on it
            val picture = BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB)
            // A uniform red 200×100 picture, so any green in the thumbnail can only come from what
            // is drawn over it.
            picture.createGraphics().apply { color = Color(200, 0, 0); fillRect(0, 0, 200, 100); dispose() }
            val thumb = SampleTemplates.all[2].renderSquare(picture, 100)
            assertEquals(100, thumb.width)
            val corner = Color(thumb.getRGB(2, 2))
            // Red near 100 with almost no green means the picture's red of 200 was halved in the
            // corner; the range 95..105 allows for rounding.
            assertTrue(corner.red in 95..105 && corner.green < 5, corner.toString())
            // At least one pixel must have green above 60, which the all-red picture cannot
            // supply.
            assertTrue((0 until 100).any { x -> (0 until 100).any { y -> Color(thumb.getRGB(x, y)).green > 60 } })

            // Sample 0 yields one text item, which the editor selects; sample 1 then leaves one
            // image item, so applying a sample replaces the items instead of adding to them.
            click(gallery.sampleList, 0, 20, 20)
            val text = controller.watermark.currentItems().single()
            assertTrue(text is TextWatermarkItem)
            assertTrue(edit.editor.selectedItem === text)
            click(gallery.sampleList, 1, 20, 20)
            assertTrue(controller.watermark.currentItems().single() is ImageWatermarkItem)

            // the last sample needs edition 2: the upgrade prompt instead, the watermark stays
            assertNull(FrameOverlay.forFrame(frame))
            // With LicenseServer.edition returning the free edition, clicking the last sample puts
            // an overlay on the frame and leaves sample 1's image item in place.
            click(gallery.sampleList, SampleTemplates.all.size - 1, 20, 20)
            assertNotNull(FrameOverlay.forFrame(frame))
            assertTrue(controller.watermark.currentItems().single() is ImageWatermarkItem)
            onEdt { FrameOverlay.forFrame(frame)!!.setShown(false) }

            // its thumbnail carries a badge in the corner, the free samples' none
            val last = SampleTemplates.all.size - 1
            // Paints cell index unselected into a fresh 100×100 image using the list's renderer,
            // then reads the pixel at (98, 2) near the top-right corner.
            fun corner(index: Int): Int = onEdt {
                val cell = BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB)
                val g = cell.createGraphics()
                gallery.sampleList.listUI.renderer.paint(g, gallery.sampleList.model.get(index), 100, 100, false)
                g.dispose()
                cell.getRGB(98, 2)
            }
            // The expected badge colour is the labels' colour for the last sample's edition; cell
            // 0 must not have that colour at the same pixel.
            val badge = AppGuard.labels.color(SampleTemplates.all[last].edition).rgb
            assertEquals(badge, corner(last))
            assertNotEquals(badge, corner(0))
        }
    }

    @Test
    fun theFreeEditionKeepsThreeTemplatesAndSaysSo() {
        editStep(Files.createTempDirectory("templates")) { controller, gallery, frame ->
            onEdt { (controller.actions[0] as AddTextItemAction).actionPerformed(null) }
            // CloudAccount.maxTemplateCount returns 3, so exactly three saves return true.
            repeat(3) {
                assertTrue(onEdt { gallery.saveTemplate() })
                // The short sleep gives each saved template a different time.
                Thread.sleep(5)
            }
            assertNull(FrameOverlay.forFrame(frame))
            // The fourth save returns false, leaves the host at three templates and, unlike the
            // first three, puts an overlay on the frame.
            assertEquals(false, onEdt { gallery.saveTemplate() })
            assertEquals(3, controller.host.count())
            assertNotNull(FrameOverlay.forFrame(frame))
            onEdt { FrameOverlay.forFrame(frame)!!.setShown(false) }
        }
    }

    @Test
    fun atTheLimitAnExpiredSubscriptionOffersTheRenewalAtTheFallbackPrice() {
        // expired is a field of a global object, so it is reset in finally to keep the other tests
        // on an account that hasn't expired.
        CloudAccount.expired = true
        try {
            editStep(Files.createTempDirectory("templates")) { controller, gallery, _ ->
                onEdt { (controller.actions[0] as AddTextItemAction).actionPerformed(null) }
                repeat(3) {
                    assertTrue(onEdt { gallery.saveTemplate() })
                    Thread.sleep(5)
                }
                assertEquals(false, onEdt { gallery.saveTemplate() })
                // the store's price can't be had: the dialog's own price, 9.95 USD
                var dialog: OptionDialog? = null
                val deadline = System.currentTimeMillis() + 10000
                // Polls every 100 ms, for up to ten seconds, over all frames for an overlay that
                // is an OptionDialog.
                while (dialog == null && System.currentTimeMillis() < deadline) {
                    Thread.sleep(100)
                    dialog = onEdt { java.awt.Frame.getFrames().firstNotNullOfOrNull { FrameOverlay.forFrame(it as JFrame) as? OptionDialog } }
                }
                // The expected button label is the renewal text followed by the price in
                // parentheses, formatted the same way PriceFormatter formats it.
                val price = PriceFormatter.format(9.95f, Currency.USD)
                assertEquals(Messages.get(Labels.RENEW_SUBSCRIPTION_1_YEAR) + " (" + price + ")", onEdt { dialog!!.buttons[0].text })
                assertEquals(Messages.get(Labels.SUBSCRIPTION_EXPIRED_TITLE), dialog!!.title)
                // renewing: the store doesn't report it paid, so it says the purchase wasn't made
                onEdt { dialog.buttons[0].doClick() }
                val told = onEdt { java.awt.Frame.getFrames().firstNotNullOfOrNull { FrameOverlay.forFrame(it as JFrame) as? OptionDialog } }
                assertTrue(told !== dialog && told!!.buttons.size == 1)
                assertTrue(onEdt { dialog.isHidden })
                onEdt { told!!.setShown(false) }
            }
        } finally {
            CloudAccount.expired = false
        }
    }

    @Test
    fun aTemplateFileIsImportedIntoTheWatermark() {
        val folder = Files.createTempDirectory("templates")
        editStep(folder) { controller, gallery, _ ->
            onEdt { (controller.actions[0] as AddTextItemAction).actionPerformed(null) }
            onEdt { (controller.watermark.currentItems()[0] as TextWatermarkItem).setText("imported") }
            onEdt { gallery.saveTemplate() }
            // The watermark is emptied after saving, so the text checked at the end can only come
            // from the import.
            onEdt { controller.watermark.setItems(emptyList()) }
            // The file of the template just saved in the host folder is the one given to the
            // chooser.
            val file = controller.host.itemAt(0).file

            // The import button is found by this label, and exactly one button in the gallery may
            // carry it.
            val title = Messages.get(Labels.REPORT_CONTROLLER_EXPORT_TEMPLATE_DIALOG_TITLE)
            val button = onEdt {
                val buttons = ArrayList<JButton>()
                fun collect(c: Component) {
                    if (c is JButton && c.text == title) buttons.add(c)
                    if (c is Container) c.components.forEach { collect(it) }
                }
                collect(gallery)
                buttons.single()
            }
            // The click is queued instead of awaited, because the chooser it opens can hold that
            // EDT call until it closes; the polling below runs as separate EDT calls while it is
            // open.
            SwingUtilities.invokeLater { button.doClick() }
            var chooser: JFileChooser? = null
            val deadline = System.currentTimeMillis() + 10000
            while (chooser == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(100)
                // Searches every showing window, since the chooser sits in a window of its own and
                // not in the frame.
                chooser = onEdt { java.awt.Window.getWindows().filter { it.isShowing }.firstNotNullOfOrNull { find(it, JFileChooser::class.java) } }
            }
            onEdt {
                chooser!!.selectedFile = file.toFile()
                // approveSelection closes the chooser as though the file had been confirmed.
                chooser.approveSelection()
            }
            // The import runs after the chooser closes, so a fixed 300 ms pause gives it time
            // before the items are read.
            Thread.sleep(300)
            assertEquals("imported", onEdt { (controller.watermark.currentItems().single() as TextWatermarkItem).getText() })
        }
    }
}
