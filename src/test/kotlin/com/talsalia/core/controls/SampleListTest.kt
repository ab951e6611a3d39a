/*
 * Tests the gallery of sample templates. One test paints a cell with the list UI's renderer before
 * any thumbnail exists. The other listens to a ThumbModel holding two samples and moves one of
 * them to see which index is reported.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ModelListener
import com.talsalia.core.controls.thumblist.ThumbModel
import com.talsalia.core.watermark.SampleTemplates
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.awt.image.BufferedImage

/** The list of sample templates in the gallery. */
class SampleListTest {

    @Test
    fun `a sample whose thumbnail is not drawn yet shows as a gray cell`() {
        val list = WatermarkThumbList2()
        list.addWatermark(SampleTemplates.all.first())
        val cell = BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB)
        val g = cell.createGraphics()
        // Paints cell 0 straight into a 40×30 image with no component shown. The centre pixel
        // (20,15) is then compared with alpha masked off.
        list.listUI.renderer.paint(g, list.model.get(0), 40, 30, false)
        g.dispose()
        assertEquals(0x555555, cell.getRGB(20, 15) and 0xffffff)
    }

    @Test
    fun `a change of one thumbnail reaches the list with its index`() {
        val model = ThumbModel(ImageTask())
        SampleTemplates.all.take(2).forEachIndexed { i, sample -> model.insert(i, sample) }
        val changed = mutableListOf<Int>()
        model.addListener(object : ModelListener {
            override fun onModelReset() {}
            override fun onModelChanged() {}
            override fun onItemChanged(i: Int) {
                changed += i
            }
            override fun onThumbnailsReloaded() {}
        })
        // Only onItemChanged records anything, so the list must get exactly one call, with index
        // 1.
        model.get(1).updatePosition(0.5f)
        assertEquals(listOf(1), changed)
    }
}
