/*
 * Exercises the Edit step of a VideoWatermark on a real window: the canvas over a video frame,
 * adding, dragging, dropping, deleting and undoing items, per-video placement, the preview, frame
 * reloading and snap guides. onEditStep builds the watermark and its VideoEditController, shows
 * the controller's component in a 1200 by 800 frame, and disposes the frame afterwards even if the
 * test fails. Swing work goes through onEdt, while assertions on model state read it from the test
 * thread. Rendering checks compare pixels of frames from VideoFileUtils, or of painted images,
 * against fixed thresholds.
 */
package com.talsalia.video

import com.talsalia.TestVideos
import com.talsalia.core.AddTextItemAction
import com.talsalia.core.ApplyWatermarkAction
import com.talsalia.core.Bootstrap
import com.talsalia.core.watermark.DefaultWatermarkHost
import com.talsalia.core.watermark.items.ImageWatermarkItem
import com.talsalia.core.watermark.items.TextWatermarkItem
import com.talsalia.core.controls.wedit.FileDropListener
import com.talsalia.core.external.WatermarkExportWorker
import com.talsalia.core.watermark.ItemRecord
import com.talsalia.core.watermark.MessageList
import com.talsalia.video.controllers.VideoEditController
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Point
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO
import javax.swing.JFrame
import javax.swing.SwingUtilities

/** The Edit step: the canvas over a frame of the video, adding, moving and deleting items (needs a display). */
class EditStepTest {

    private fun <T> onEdt(block: () -> T): T {
        var result: T? = null
        SwingUtilities.invokeAndWait { result = block() }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /** Runs [test] on the Edit step of [videos], shown in a window. */
    private fun onEditStep(vararg videos: String, test: (VideoWatermark, VideoEditController) -> Unit) {
        // Bootstrap.init runs before any watermark or controller is built.
        Bootstrap.init()
        val watermark = VideoWatermark()
        watermark.addFiles(videos.toList())
        // Each run gets its own fresh temporary directory for the host.
        val controller = onEdt { VideoEditController(watermark, DefaultWatermarkHost(Files.createTempDirectory("host"))) }
        val frame = onEdt { JFrame().also { it.contentPane.add(controller.component); it.setSize(1200, 800); it.isVisible = true } }
        try {
            // The finally disposes the window even when an assertion inside test throws, so
            // windows do not pile up across tests.
            test(watermark, controller)
        } finally {
            onEdt { frame.dispose() }
        }
    }

    @Test
    fun itemsAreAddedMovedDroppedAndDeletedOnAFrameOfTheVideo() {
        // The two videos differ in size, so the canvas can be checked to follow the one loaded:
        // 640 wide after loading a.
        val a = TestVideos.make("edit-a.mp4", 640, 360)
        val b = TestVideos.make("edit-b.mp4", 320, 180)
        onEditStep(a, b) { watermark, controller ->
            val edit = controller.edit!!
            onEdt { edit.editor.loadImage(a) }
            assertEquals(640, edit.editor.canvasSize.width)

            // actions[0] is taken as the add-text action; its single new item must be the canvas's
            // selection and must enable the default action.
            onEdt { (controller.actions[0] as AddTextItemAction).actionPerformed(null) }
            val text = watermark.currentItems().single() as TextWatermarkItem
            assertTrue(edit.editor.selectedItem === text)
            assertTrue(controller.defaultAction.isEnabled)

            // the preview shows the first video's frame with the watermark, in a window over the frame
            val preview = controller.actions[2] as ApplyWatermarkAction
            // actions[2] is cast to the preview action; a preferred size of 640 by 360 shows the
            // preview follows the first video's dimensions, and it is hidden again so it does not
            // cover later steps.
            onEdt { preview.actionPerformed(null) }
            assertTrue(onEdt { preview.previewWindow.isVisible })
            assertEquals(java.awt.Dimension(640, 360), onEdt { preview.controller.preferredSize })
            onEdt { preview.previewWindow.isVisible = false }

            val before = text.boundsIn(edit.editor.canvasSize)
            // doLayout runs first so the item's handle has bounds; a drag of 40 by 20 from the
            // origin must shift the item's x in canvas coordinates.
            onEdt {
                edit.doLayout()
                val handle = edit.editorFor(text)
                handle.startDragging(Point(0, 0))
                handle.dragHandler!!.moveBy(40, 20)
                handle.stopDragging()
            }
            val after = text.boundsIn(edit.editor.canvasSize)
            assertNotEquals(before.x, after.x)

            val logo = File.createTempFile("logo", ".png")
            // An empty 40 by 40 ARGB image is enough to be taken as an image drop.
            ImageIO.write(BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB), "png", logo)
            // the suffix of saved watermarks is blanked in this tree, so every drop is then also tried as one
            // (the canvas reports that failure); the logo is added before
            onEdt { runCatching { FileDropListener(edit, edit.editor).onFilesDropped(listOf(logo.path)) } }
            assertTrue(watermark.currentItems().last() is ImageWatermarkItem)

            // Deleting the text leaves one item, the logo; undo brings the count back to two.
            onEdt { edit.editor.selectedItem = text; edit.deleteSelected() }
            assertEquals(1, watermark.currentItems().size)
            onEdt { edit.history.undo() }
            assertEquals(2, watermark.currentItems().size)
        }
    }

    @Test
    fun aChangeForTheSecondVideoAloneIsWhereItWasPlacedInThatVideosOutput() {
        // b is 4:3 while a is 16:9, so the shown image bounds can be checked against b's
        // proportions within 0.02.
        val a = TestVideos.make("edit-a.mp4", 640, 360)
        val b = TestVideos.make("edit-c.mp4", 480, 360)
        onEditStep(a, b) { watermark, controller ->
            val edit = controller.edit!!
            onEdt { edit.editor.loadImage(a) }
            // the second video is shown in its own proportions; an item added there is selected on its copy
            onEdt { edit.editor.loadImage(b); (controller.actions[0] as AddTextItemAction).actionPerformed(null) }
            val shown = edit.layout.imageBounds
            assertEquals(480.0 / 360, shown.width.toDouble() / shown.height, 0.02)
            onEdt {
                val handle = edit.editorFor(edit.editor.selectedItem!!)
                handle.startDragging(Point(0, 0))
                // Dragging down a quarter of the shown height; reloading a afterwards checks that
                // the change stays with b.
                handle.dragHandler!!.moveBy(0, shown.height / 4)
                handle.stopDragging()
                edit.editor.loadImage(a)
            }

            val output = b.replace(".mp4", "-watermarked.mp4")
            val file = Files.createTempFile("job", ".watermark")
            Files.newOutputStream(file).use { watermark.save(it) }
            // The saved job is exported for b alone, and get waits for it to finish before frames
            // are compared.
            WatermarkExportWorker(file.toString(), listOf(ItemRecord(b, output, 0, 0)), MessageList()).apply { execute(); get() }
            val written = VideoFileUtils.frameAt(output, 0.0)
            val original = VideoFileUtils.frameAt(b, 0.0)
            // far sums the absolute differences of the blue, green and red bytes (shifts 0, 8 and
            // 16) and calls a pixel changed above 60; white over black, for example, gives 765.
            fun far(p: Int, q: Int) = (0..16 step 8).sumOf { Math.abs((p shr it and 255) - (q shr it and 255)) } > 60
            // changed counts such pixels in columns 160 to 319 between two fractions of the height
            // and needs more than 100; on a 360-high frame, 0.65 to 0.85 covers rows 234 to 305.
            fun changed(top: Double, bottom: Double) = (written.height * top).toInt().until((written.height * bottom).toInt())
                .sumOf { y -> (160 until 320).count { x -> far(written.getRGB(x, y), original.getRGB(x, y)) } } > 100
            // the text was moved from the middle down a quarter of the frame
            assertTrue(changed(0.65, 0.85))
            // The middle band, where the text started, must no longer differ from the original.
            assertTrue(!changed(0.45, 0.55))
        }
    }

    @Test
    fun aChangeForTheSecondVideoSurvivesAddingAndDeletingItemsThere() {
        val a = TestVideos.make("edit-a.mp4", 640, 360)
        val b = TestVideos.make("edit-c.mp4", 480, 360)
        onEditStep(a, b) { watermark, controller ->
            val edit = controller.edit!!
            val addText = controller.actions[0] as AddTextItemAction
            // Two items are added while a is shown, then b is loaded so that the later edits apply
            // to b.
            onEdt { edit.editor.loadImage(a); addText.actionPerformed(null); addText.actionPerformed(null); edit.editor.loadImage(b) }
            // The model's second item is kept to check that deleting it while b is shown also
            // removes it from currentItems.
            val deleted = watermark.currentItems()[1]
            val moved = onEdt {
                val handle = edit.editorFor(edit.editor.items[0])
                handle.startDragging(Point(0, 0))
                handle.dragHandler!!.moveBy(0, edit.layout.imageBounds.height / 4)
                handle.stopDragging()
                // with b shown: another item added, then the second one deleted
                addText.actionPerformed(null)
                edit.editor.selectedItem = edit.editor.items[1]
                edit.deleteSelected()
                // The moved item's bounds on b's canvas are returned for comparison with the
                // shared item and with the reloaded watermark.
                edit.editor.items[0].boundsIn(edit.editor.canvasSize)
            }
            assertEquals(2, watermark.currentItems().size)
            assertTrue(deleted !in watermark.currentItems())
            val (first, added) = watermark.currentItems()
            // The item on b's canvas must be a different object from the model's added item, and
            // the model's first item must keep its old bounds, so b's edits are held apart.
            assertTrue(edit.editor.items[1] !== added)
            assertNotEquals(first.boundsIn(edit.editor.canvasSize), moved)
            val saved = java.io.ByteArrayOutputStream().also { watermark.save(it) }
            // Saving and loading through a byte stream checks that the move made for b survives
            // the round trip, read back through itemsFor(b).
            val opened = VideoWatermark().apply { load(saved.toByteArray().inputStream()) }
            assertEquals(moved, opened.itemsFor(b)[0].boundsIn(edit.editor.canvasSize))
        }
    }

    @Test
    fun aVideoPickedWhileTheFrameOfTheLastOneIsStillDrawnShowsItsOwnFrame() {
        val a = TestVideos.make("edit-a.mp4", 640, 360)
        // The second video has the same size but a different source, so only its pixels, not the
        // layout, tell the two frames apart.
        val b = TestVideos.make("edit-bars.mp4", 640, 360, source = "smptebars")
        onEditStep(a, b) { _, controller ->
            val edit = controller.edit!!
            val size = onEdt { edit.editor.loadImage(a); edit.doLayout(); edit.layout.imageBounds.size }
            // the frame drawn at the canvas's size, as its pixels
            fun shown(): List<Int> {
                // renderImage can return null until a frame is ready, so it is polled every 50 ms
                // for up to 10 seconds; if it is still null, the !! fails the test.
                val end = System.currentTimeMillis() + 10000
                var image = onEdt { edit.editor.renderImage(size, true) }
                while (image == null && System.currentTimeMillis() < end) {
                    Thread.sleep(50)
                    image = onEdt { edit.editor.renderImage(size, true) }
                }
                return image!!.getRGB(0, 0, image.width, image.height, null, 0, image.width).toList()
            }
            val first = shown()
            // Loading a, rendering it and loading b in one event-thread call checks that a render
            // begun for a does not leave a's frame showing for b.
            onEdt { edit.editor.loadImage(a); edit.editor.renderImage(size, true); edit.editor.loadImage(b) }
            assertTrue(shown() != first, "the frame of the video shown before")
        }
    }

    @Test
    fun snapGuidesFadeOutAfterTheDrag() {
        val video = TestVideos.make("edit-a.mp4", 640, 360)
        onEditStep(video) { watermark, controller ->
            val edit = controller.edit!!
            onEdt { edit.editor.loadImage(video); (controller.actions[0] as AddTextItemAction).actionPerformed(null) }
            // a point on the horizontal centre guide, left of the item in the middle
            fun guidePixel(): Int {
                // The whole panel is painted into an RGB image its own size, and the pixel at x +
                // width/5, y + height/2 of the image bounds is read; callers run this on the event
                // thread.
                val image = BufferedImage(edit.width, edit.height, BufferedImage.TYPE_INT_RGB)
                edit.paint(image.graphics)
                val bounds = edit.layout.imageBounds
                return image.getRGB(bounds.x + bounds.width / 5, bounds.y + bounds.height / 2)
            }
            // until the video's frame is read, the image area shows the canvas's background
            fun backgroundPixel(): Int = BufferedImage(edit.width, edit.height, BufferedImage.TYPE_INT_RGB).also { edit.paint(it.graphics) }.getRGB(1, 1)
            val end = System.currentTimeMillis() + 10000
            // Waits up to 10 seconds until the guide pixel differs from the top-left background
            // pixel, taken as the sign that the frame has been drawn.
            while (onEdt { guidePixel() == backgroundPixel() } && System.currentTimeMillis() < end) Thread.sleep(100)
            val plain = onEdt { guidePixel() }
            val handle = onEdt { edit.doLayout(); edit.editorFor(watermark.currentItems().single()) }
            // Both pixels are read in one event-thread call, so no timer event runs between drag
            // and release; the guide must show during the drag and still show right after release.
            val (dragged, released) = onEdt {
                handle.startDragging(Point(0, 0))
                handle.dragHandler!!.moveBy(1, 1)
                val dragged = guidePixel()
                handle.stopDragging()
                dragged to guidePixel()
            }
            assertNotEquals(plain, dragged)
            assertEquals(dragged, released)
            // After 800 ms the pixel must be back to its plain value, so the fade is expected to
            // finish within that time.
            Thread.sleep(800)
            assertEquals(plain, onEdt { guidePixel() })
        }
    }
}
