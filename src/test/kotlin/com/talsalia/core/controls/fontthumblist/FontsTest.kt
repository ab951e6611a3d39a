/*
 * Drives the shared font list on the Swing event thread through onEdt. The system fonts arrive in
 * the background, so tests poll the model for up to ten seconds before picking a family. The tests
 * cover picking a family and a style for a text item and saving it through Flags. They also check
 * that cells which cannot write the sample text are dimmed. Last, they check that a family copied
 * into the user's fonts folder under a temporary user.home joins the list.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.AppPaths
import com.talsalia.core.Bootstrap
import com.talsalia.core.Licensing
import com.talsalia.core.watermark.Flags
import com.talsalia.core.watermark.items.TextWatermarkItem
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.event.ActionEvent
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.file.Files
import java.nio.file.Paths
import javax.swing.JButton
import javax.swing.JFrame
import javax.swing.SwingUtilities

/** The font list of text items: picking a family and a style, and fonts the user adds. */
class FontsTest {

    /**
     * The block sets result inside the runnable, and invokeAndWait returns only after it has run,
     * so the value is there when it is read. The unchecked cast also lets T be nullable.
     */
    private fun <T> onEdt(block: () -> T): T {
        var result: T? = null
        SwingUtilities.invokeAndWait { result = block() }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * Reads each cell's item in model order. The list is built anew on every call, so a poll sees
     * families added since the last one.
     */
    private fun families(list: FontThumbList) = (0 until list.model.size()).map { list.model.get(it).getItem() }

    @Test
    fun aFamilyPickedInTheListGoesToTheTextKeepingItsWidthAndIsSaved() {
        Bootstrap.init()
        val item = TextWatermarkItem()
        item.setText("Font test")
        // buildFontPanel(item) runs before the shared list is returned, and the asserts below
        // expect a selection in that list to go to this item.
        val list = onEdt { buildFontPanel(item); sharedThumbList }
        // the fonts of the system are read in the background
        fun pick() = onEdt { families(list).firstOrNull { it !== item.getFont() && !Licensing.isFontLocked(it.getPosition()) } }
        val end = System.currentTimeMillis() + 10000
        // Polls every 100 ms for a family that is not the item's current font and that Licensing
        // does not lock, for at most 10 s. If none turns up, pick() returns null and the !! fails
        // the test.
        while (pick() == null && System.currentTimeMillis() < end) Thread.sleep(100)
        val family = pick()!!
        val width = item.getScaledSize().width

        // Selecting in the model alone applies the family. The identity check shows the item holds
        // the very object from the list.
        onEdt { list.model.setSelectedItem(family) }
        assertTrue(item.getFont() === family)
        // The text's scaled width must stay within 0.5 of its width before the family changed.
        assertEquals(width, item.getScaledSize().width, 0.5)

        val watermark = Flags()
        watermark.addItems(item)
        // Round trip through save and load. Only the family name is compared, since the loaded
        // font is another object.
        val saved = ByteArrayOutputStream().also { watermark.save(it) }
        val loaded = Flags().also { it.load(ByteArrayInputStream(saved.toByteArray())) }
        assertEquals(family.getName(), (loaded.currentItems().single() as TextWatermarkItem).getFont()!!.getName())
    }

    @Test
    fun aFamilyDimmedForTheTextIsShownAgainWhenTheTextIsShortenedToWhatItCanWrite() {
        Bootstrap.init()
        val list = onEdt { sharedThumbList }
        // a family that writes "A" but not the CJK character
        fun pick() = onEdt {
            (0 until list.model.size()).map { list.model.get(it) as FontThumbCell }
                .firstOrNull { it.getItem().getFont().canDisplay('A') && !it.getItem().getFont().canDisplay('\u65e5') }
        }
        val end = System.currentTimeMillis() + 10000
        while (pick() == null && System.currentTimeMillis() < end) Thread.sleep(100)
        // Setting sample text that holds the CJK character clears canShowText on this cell, and
        // shortening it back to "A" sets it again. The flag is therefore worked out again on each
        // sample text change.
        val cell = pick()!!
        onEdt { list.setSampleText("A\u65e5") }
        assertFalse(cell.canShowText)
        onEdt { list.setSampleText("A") }
        assertTrue(cell.canShowText)
    }

    @Test
    fun aFamilyCopiedIntoTheUsersFontsFolderJoinsTheListWithItsStyles() {
        Bootstrap.init()
        val list = onEdt { sharedThumbList }
        val home = System.getProperty("user.home")
        // The temporary home is set before fontsFolder() is called below. The finally block puts
        // back the saved value and disposes the frame, even when an assertion fails.
        System.setProperty("user.home", Files.createTempDirectory("home").toString())
        // A shown frame holds the button used as the source of the action event.
        val frame = onEdt { JFrame().also { it.setSize(800, 600); it.isVisible = true } }
        try {
            val folder = Files.createDirectories(AppPaths.fontsFolder().resolve("Test Family"))
            // The test needs the DejaVu files at this fixed system path. Their names give one
            // family, "Test Family", in two styles, Regular and Bold, which is why two visible
            // styles are expected.
            val dejavu = Paths.get("/usr/share/fonts/truetype/dejavu")
            Files.copy(dejavu.resolve("DejaVuSans.ttf"), folder.resolve("Test Family-Regular.ttf"))
            Files.copy(dejavu.resolve("DejaVuSans-Bold.ttf"), folder.resolve("Test Family-Bold.ttf"))

            // "Add more fonts" reads the folder again
            onEdt { DownloadAction("add").actionPerformed(ActionEvent(JButton().also { frame.add(it) }, 0, "add")) }
            // single fails if the family is missing after the folder is read again, or if it is
            // listed twice.
            val family = onEdt { families(list).single { it.getName() == "Test Family" } }
            assertEquals(2, family.visibleStyles.size)

            val item = TextWatermarkItem()
            item.setText("Styles")
            onEdt {
                buildFontPanel(item)
                list.model.setSelectedItem(family)
                // onStyleSelected is called by hand after styleIndex is set, and the item must
                // then report style index 1 with the same family object.
                list.selector.styleIndex = 1
                list.onStyleSelected()
            }
            assertTrue(item.getFont() === family)
            assertEquals(1, item.getFontSelection().styleIndex)
        } finally {
            System.setProperty("user.home", home)
            onEdt { frame.dispose() }
        }
    }
}
