/*
 * Checks the Videos step: the hint that points at Next after the first videos are opened, how the
 * list controller handles added, duplicate, removed and cleared videos together with its Clear and
 * Next actions, and reading a generated video's size, duration and frames. Swing work runs through
 * onEdt, and every video comes from TestVideos.make.
 */
package com.talsalia.video

import com.talsalia.TestVideos
import com.talsalia.core.AnchorRegistry
import com.talsalia.core.Bootstrap
import com.talsalia.core.FrameOverlay
import com.talsalia.core.watermark.DefaultWatermarkHost
import com.talsalia.video.controllers.VideoListController
import com.talsalia.video.controllers.VideoThumbList
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Files
import javax.swing.SwingUtilities

/** The Videos step: the list of videos, removing one, clearing, Next. */
class VideosStepTest {

    /**
     * Runs block on the event dispatch thread and waits for its value; it must be called from the
     * test thread.
     */
    private fun <T> onEdt(block: () -> T): T {
        var result: T? = null
        SwingUtilities.invokeAndWait { result = block() }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    @Test
    fun theFirstVideosAddedPointAtNext() {
        Bootstrap.init()
        val video = TestVideos.make("hint.mp4")
        val window = onEdt { MainFrame().also { it.setup() } }
        try {
            onEdt { window.openFiles(listOf(video)) }
            // A fixed pause gives the hint overlay time to appear before it is looked up; the cast
            // fails if the overlay is not an AnchorRegistry.
            Thread.sleep(1800)
            val hint = onEdt { FrameOverlay.forFrame(window) } as AnchorRegistry
            val next = onEdt { window.nextControl().components.last() }
            // Converts the centre of Next's last component into content-pane coordinates, the
            // space in which the spotlight centre is compared.
            val center = onEdt { SwingUtilities.convertPoint(next, next.width / 2, next.height / 2, window.contentPane) }
            assertEquals(center, onEdt { hint.spotlight.getCenter() })
        } finally {
            onEdt { window.dispose() }
        }
    }

    @Test
    fun videosAreListedRemovedAndCleared() {
        Bootstrap.init()
        val a = TestVideos.make("list-a.mp4")
        val b = TestVideos.make("list-b.mp4")
        val watermark = VideoWatermark()
        val controller = onEdt { VideoListController(watermark, DefaultWatermarkHost(Files.createTempDirectory("host"))) }
        val list = onEdt { controller.component as VideoThumbList }
        val actions = onEdt { controller.actions }
        // Clear is taken to be the last action; with no videos, both it and Next start disabled.
        val clear = actions.last()
        val next = onEdt { controller.defaultAction }
        assertFalse(clear.isEnabled)
        assertFalse(next.isEnabled)

        // a is added twice but listed only once, in first-seen order, giving [a, b]; both actions
        // then become enabled.
        onEdt { watermark.addFiles(listOf(a, b, a)) }
        assertEquals(listOf(a, b), onEdt { list.getItems().toList() })
        assertTrue(clear.isEnabled && next.isEnabled)

        // Deleting list index 0 also removes a from the watermark's images, which leaves [b] in
        // both.
        onEdt { list.deleteItem(0) }
        assertEquals(listOf(b), watermark.images.paths())
        assertEquals(listOf(b), onEdt { list.getItems().toList() })

        // Clearing empties the images and disables both actions again.
        onEdt { clear.actionPerformed(java.awt.event.ActionEvent(list, 0, "clear")) }
        assertTrue(watermark.images.isEmpty())
        assertFalse(clear.isEnabled || next.isEnabled)
    }

    @Test
    fun aVideoIsDescribedAndItsFramesAreTaken() {
        Bootstrap.init()
        val video = TestVideos.make("frames.mp4", 320, 180, 3)
        assertTrue(VideoFileUtils.isVideoFile(video))
        assertFalse(VideoFileUtils.isVideoFile("logo.png"))
        // The video is made 3 seconds long, and its reported duration must fall within 0.2 s of
        // 3.0.
        assertEquals(3.0, VideoFileUtils.durationOf(video), 0.2)
        val source = VideoFormatSupport().createImageSource(video)
        assertEquals(320, source.width)
        assertEquals(180, source.height)
        // Asks for 4 frames of the 320×180 video and checks that the first keeps the source width;
        // dispose is called once the checks are done.
        val frames = FrameExtractor(video, 4)
        assertEquals(4, frames.frameCount())
        assertEquals(320, frames.frame(0)!!.width)
        frames.dispose()
    }
}
