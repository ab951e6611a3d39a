/*
 * Drives the Edit step of a video watermark in a shown frame. textItem makes a test video, a
 * VideoWatermark and a VideoEditController, and loads the video into the editor. It then fires the
 * first action to add a text item, which the EditorPanel shows. Controls are found by walking the
 * panel's component tree by class and are changed on the event thread through onEdt. Each change
 * is checked on the item and again after saved() writes the watermark and loads it into a new
 * Flags. close disposes the frame after each test.
 */
package com.talsalia.core.watermark.items

import com.talsalia.TestVideos
import com.talsalia.core.AddTextItemAction
import com.talsalia.core.Bootstrap
import com.talsalia.core.ColorChooserPanel
import com.talsalia.core.SwatchCell
import com.talsalia.core.controls.ArrowButton
import com.talsalia.core.controls.CollapsiblePanel
import com.talsalia.core.controls.FloatValueSlider
import com.talsalia.core.controls.PresetThumbList
import com.talsalia.core.controls.TileModeSelector
import com.talsalia.core.controls.TileSpanSlider
import com.talsalia.core.controls.wedit.EditorPanel
import com.talsalia.core.controls.wedit.FileDropListener
import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.watermark.DefaultWatermarkHost
import com.talsalia.core.watermark.Flags
import com.talsalia.video.VideoWatermark
import com.talsalia.video.controllers.VideoEditController
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import java.io.ByteArrayOutputStream
import java.nio.file.Files
import javax.imageio.ImageIO
import javax.swing.JComboBox
import javax.swing.JFrame
import javax.swing.JTextArea
import javax.swing.SwingUtilities

/** The Edit step: the property panel of the selected item changes the item and the change is saved (needs a display). */
class ItemPropertiesTest {

    /**
     * Nullable so that close can skip a test whose textItem failed before a frame was made.
     */
    private var frame: JFrame? = null
    private lateinit var watermark: VideoWatermark
    private lateinit var edit: WatermarkEdit
    private lateinit var panel: EditorPanel

    private fun <T> onEdt(block: () -> T): T {
        var result: T? = null
        SwingUtilities.invokeAndWait { result = block() }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /** Opens the Edit step on a video and adds a text item, which is then selected and shown in the panel. */
    private fun textItem(): TextWatermarkItem {
        Bootstrap.init()
        val video = TestVideos.make("props.mp4", 640, 360)
        watermark = VideoWatermark()
        watermark.addFiles(listOf(video))
        // The controller is built on the event thread, with its host in a new temporary folder.
        val controller = onEdt { VideoEditController(watermark, DefaultWatermarkHost(Files.createTempDirectory("host"))) }
        frame = onEdt {
            JFrame().also {
                it.contentPane.add(controller.component)
                it.setSize(1200, 800)
                it.isVisible = true
            }
        }
        // The controller is expected to have an edit step right after it is built, and !! fails
        // the test otherwise.
        edit = controller.edit!!
        onEdt { edit.editor.loadImage(video) }
        // The first action is cast to AddTextItemAction and run with a null event, which adds one
        // text item to the watermark.
        onEdt { (controller.actions[0] as AddTextItemAction).actionPerformed(null) }
        // single fails unless the tree holds exactly one EditorPanel.
        panel = find(controller.component as Container, EditorPanel::class.java).single()
        // The watermark holds only the added text, so single returns it.
        return watermark.currentItems().single() as TextWatermarkItem
    }

    /**
     * Walks depth first in component order, root included. Results come back in tree order, which
     * lets tests take the first two lists or combo boxes by position.
     */
    private fun <T> find(root: Container, type: Class<T>): List<T> {
        val found = ArrayList<T>()
        fun walk(c: Component) {
            if (type.isInstance(c)) found.add(type.cast(c))
            if (c is Container) c.components.forEach { walk(it) }
        }
        walk(root)
        return found
    }

    /**
     * Fails if the panel holds none or more than one control of the type.
     */
    private fun <T> control(type: Class<T>): T = find(panel, type).single()

    /**
     * index picks which loaded item is returned, by default the first.
     */
    private fun saved(index: Int = 0): WatermarkItem {
        val out = ByteArrayOutputStream()
        watermark.save(out)
        val loaded = Flags()
        loaded.load(ByteArrayInputStream(out.toByteArray()))
        return loaded.currentItems()[index]
    }

    @AfterEach
    fun close() {
        frame?.let { f -> onEdt { f.dispose() } }
    }

    @Test
    fun opacityScaleAndRotationSlidersChangeTheItemAndAreSaved() {
        val item = textItem()
        val scale = item.scale
        onEdt {
            // Transparency 40 means opacity 255 − 40·255/100 = 255 − 102 = 153 in integer
            // arithmetic.
            control(TransparencySlider::class.java).value = 40
            // Doubling is checked within 5% of the scale, since the slider may not reach the exact
            // value.
            control(ScaleSlider::class.java).setDoubleValue(scale * 2)
            // 43° is within the snap of 45°
            control(RotationSlider::class.java).value = 43
        }
        assertEquals(255 - 40 * 255 / 100, item.opacity)
        assertEquals(scale * 2, item.scale, 0.05 * scale)
        // The slider value 43 must be stored as 45, by the snap that the existing comment names.
        assertEquals(45, item.rotationAngle)
        val loaded = saved()
        assertEquals(item.opacity, loaded.opacity)
        assertEquals(item.scale, loaded.scale, 1e-9)
        assertEquals(45, loaded.rotationAngle)
        // The changes must leave the same item selected in the editor.
        assertTrue(edit.editor.selectedItem === item)
    }

    @Test
    fun valuesTypedIntoTheTransparencyAndSizeFieldsAreApplied() {
        val item = textItem()
        val transparency = control(TransparencySlider::class.java)
        onEdt { transparency.value = 40 }
        // Setting 0.0 through setDoubleValue must undo the earlier 40 and bring back full opacity,
        // 255.
        onEdt { transparency.setDoubleValue(0.0) }
        assertEquals(255, item.opacity)
        // a size below the smallest one the slider shows puts it at its start
        val size = control(ScaleSlider::class.java)
        val scale = item.scale / 100
        // The size is one hundredth of the current scale. The slider sits at 0, its start, yet the
        // item takes the typed value exactly, within 1e-9.
        onEdt { size.setDoubleValue(scale) }
        assertEquals(0, size.value)
        assertEquals(scale, item.scale, 1e-9)
    }

    @Test
    fun aSizeCloseToTheVideoWidthSnapsToIt() {
        val item = textItem()
        val slider = control(ScaleSlider::class.java)
        val width = edit.editor.canvasSize.width
        onEdt {
            slider.updateSnapTargets() // as when the slider is pressed
            // The scale is set so the item would be 3 px narrower than the canvas: scale × (width
            // − 3) / current width. The snap must still make the visual width equal to the canvas
            // width within 1e-6.
            slider.setDoubleValue(item.scale * (width - 3) / item.visualBoundsIn(edit.editor.canvasSize).width)
        }
        assertEquals(width.toDouble(), item.visualBoundsIn(edit.editor.canvasSize).width, 1e-6)
        // The snap state is cleared afterwards.
        onEdt { slider.clearSnap() }
    }

    @Test
    fun tilingModeAndSpacingChangeTheItemAndAreSaved() {
        val item = textItem()
        val spacing = control(TileSpanSlider::class.java)
        // The spacing slider is hidden before a tiling mode is picked.
        assertTrue(!spacing.isVisible)
        // The selector's index is set from the enum ordinal, so its entries follow TileMode's
        // order.
        onEdt { control(TileModeSelector::class.java).selectedIndex = TileMode.diagonal.ordinal }
        assertEquals(TileMode.diagonal, item.tileMode)
        assertTrue(spacing.isVisible)
        // picking a mode the first time puts the spacing in the middle of the slider
        assertEquals(50, spacing.value)
        // Value 10 must give a spacing strictly between 0 and 1. Only the round trip checks the
        // exact number.
        onEdt { spacing.value = 10 }
        val span = item.tileSpacing
        assertTrue(span > 0 && span < 1)
        val loaded = saved()
        assertEquals(TileMode.diagonal, loaded.tileMode)
        assertEquals(span, loaded.tileSpacing, 1e-9)
    }

    @Test
    fun anEffectFilterIsCombinedWithABackgroundFilterAndSaved() {
        val item = textItem()
        // The first two PresetThumbLists in tree order. The first offers the filter picked here,
        // and the second offers filters of another kind.
        val (filters, others) = find(panel, PresetThumbList::class.java)
        val shadow = filters.model.getItems().first { it is DropShadowFilter }!!
        onEdt { filters.model.setSelectedItem(shadow) }
        assertEquals(shadow, item.getFilter())
        // the second list now offers only filters of the other kind
        assertTrue(others.model.getItems().all { it == null || it.kind != shadow.kind })
        val background = others.model.getItems().first { it is BackgroundFilter }!!
        onEdt { others.model.setSelectedItem(background) }
        // The combined filter is expected as shadow first, then background, in the order they were
        // picked.
        assertEquals(MultiFilter(arrayOf(shadow, background)), item.getFilter())
        assertEquals(item.getFilter(), saved().getFilter())
        // shown again, the panel picks both parts of the combination
        onEdt { panel.addItem(item) }
        val (filtersAgain, othersAgain) = find(panel, PresetThumbList::class.java)
        assertEquals(background, filtersAgain.model.selectedItem)
        assertEquals(shadow, othersAgain.model.selectedItem)
        assertEquals(MultiFilter(arrayOf(shadow, background)), item.getFilter())
    }

    @Test
    fun filterPresetsAreDrawnWithoutAFrame() {
        textItem()
        val (filters, _) = find(panel, PresetThumbList::class.java)
        // Opens the collapsible panel that holds the list and validates the frame, so the cells
        // get bounds.
        onEdt { (filters.parent as CollapsiblePanel).toggleButton.doClick(); frame!!.validate() }
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 50 ms, for at most 10 s, until cell 1 has its preset image.
        while (onEdt { filters.model.get(1).getImage() } == null && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val image = onEdt {
            BufferedImage(filters.width, filters.height, BufferedImage.TYPE_INT_RGB).also { img ->
                val g = img.createGraphics()
                filters.paint(g)
                g.dispose()
            }
        }
        // the second cell (not selected): its left edge shows the list behind it, no frame is drawn there
        val cell = filters.listLayout.getCellBounds(1)
        val y = cell.y + cell.height / 2
        // At mid height, the pixel 2 px left of the cell must equal the one at its left edge.
        assertEquals(image.getRGB(cell.x - 2, y), image.getRGB(cell.x, y))
    }

    @Test
    fun aFadingAnimationWithEachRepeatModeIsPreviewedAndSaved() {
        val item = textItem()
        val preview = control(AnimationPreview::class.java)
        assertTrue(!preview.isVisible)
        // Takes the first two combo boxes with 2 or 4 entries, in tree order: the animation kind
        // and the repeat mode.
        val (kind, repeat) = find(panel, JComboBox::class.java).filter { it.itemCount == 2 || it.itemCount == 4 }
        onEdt { kind.selectedIndex = ItemAnimationType.fading.ordinal }
        assertEquals(ItemAnimationType.fading, item.animation.type)
        // Picking fading shows the preview and gives it an animator.
        assertTrue(preview.isVisible && preview.getAnimator() != null)
        // Each repeat mode is picked by ordinal, and each must survive a save and load unchanged.
        for (mode in ItemAnimationRepeating.values()) {
            onEdt { repeat.selectedIndex = mode.ordinal }
            assertEquals(mode, item.animation.repeating)
            assertEquals(item.animation, saved().animation)
        }
    }

    @Test
    fun alignmentAndLineHeightOfAMultiLineTextAreSaved() {
        val item = textItem()
        val lineHeight = control(FloatValueSlider::class.java)
        // The line height slider is hidden while the text has one line.
        assertTrue(!lineHeight.isVisible)
        onEdt { control(JTextArea::class.java).text = "one\ntwo" }
        // invokeAndWait on an empty block returns only after events queued before it have run, so
        // the work queued by the text change is done.
        onEdt { } // the editors of several lines show after the change
        assertTrue(item.isMultiLine() && lineHeight.isVisible)
        val before = item.copy()
        val alignments = find(panel, ArrowButton::class.java)
        // Clicks the third alignment button, which must change the item against its copy.
        onEdt { alignments[2].doClick() }
        assertTrue(!item.isSameAs(before, true))
        // One segment of the row is selected at a time.
        assertEquals(listOf(false, false, true), alignments.map { it.isSelected })
        val aligned = item.copy()
        // A line height of 1.5 must change the item again, and the loaded item must match it with
        // isSameAs(…, true).
        onEdt { lineHeight.floatValue = 1.5f }
        assertTrue(!item.isSameAs(aligned, true))
        assertTrue(saved().isSameAs(item, true))
    }

    @Test
    fun theColourWheelColoursTheTextAndTheColourIsSaved() {
        val item = textItem()
        // Setting the chooser model's RGB must color the text, with no other step.
        onEdt { control(ColorChooserPanel::class.java).model.setRgb(0x3366CC) }
        assertEquals(Color(0x3366CC), item.getColor())
        assertEquals(Color(0x3366CC), (saved() as TextWatermarkItem).getColor())
    }

    @Test
    fun aSwatchColoursTheTextAndTheColourIsSaved() {
        val item = textItem()
        val green = find(panel, SwatchCell::class.java).first { it.color == Color.GREEN }
        // A synthetic single click at (3,3) inside the swatch.
        onEdt { green.dispatchEvent(MouseEvent(green, MouseEvent.MOUSE_CLICKED, 0L, 0, 3, 3, 1, false)) }
        assertEquals(Color.GREEN, item.getColor())
        assertEquals(Color.GREEN, (saved() as TextWatermarkItem).getColor())
    }

    @Test
    fun anImageItemIsTintedBySwatchAndTheTintIsSaved() {
        // textItem is used only to open the Edit step; the image item comes from the drop below.
        textItem()
        val logo = File.createTempFile("logo", ".png")
        val white = BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB)
        // A fully white, opaque 40×40 PNG, so the tint alone sets the drawn color.
        white.createGraphics().apply { color = Color.WHITE; fillRect(0, 0, 40, 40); dispose() }
        ImageIO.write(white, "png", logo)
        // the suffix of saved watermarks is blanked in this tree, so the drop is then also tried as one
        onEdt { runCatching { FileDropListener(edit, edit.editor).onFilesDropped(listOf(logo.path)) } }
        // The dropped image is added last among the items.
        val image = watermark.currentItems().last() as ImageWatermarkItem
        onEdt { edit.editor.selectedItem = image }
        val red = find(panel, SwatchCell::class.java).first { it.color == Color.RED }
        onEdt { red.dispatchEvent(MouseEvent(red, MouseEvent.MOUSE_CLICKED, 0L, 0, 3, 3, 1, false)) }
        assertEquals(Color.RED, image.getColor())
        val size = edit.editor.canvasSize
        val drawn = BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB)
        val bounds = image.boundsIn(size)
        drawn.createGraphics().also { image.paint(it, size, false, false); it.dispose() }
        // The centre pixel of the painted image must be exactly red, so the tint fully replaces
        // the white.
        assertEquals(Color.RED.rgb, drawn.getRGB(bounds.centerX.toInt(), bounds.centerY.toInt()))
        // The last index is passed, so the loaded image item is the one compared.
        val loaded = saved(watermark.currentItems().size - 1) as ImageWatermarkItem
        assertEquals(Color.RED, loaded.getColor())
    }
}
