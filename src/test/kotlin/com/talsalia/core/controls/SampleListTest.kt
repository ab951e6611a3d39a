package com.talsalia.core.controls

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
        list.listUI.renderer.paint(g, list.model.get(0), 40, 30, false)
        g.dispose()
        assertEquals(0x555555, cell.getRGB(20, 15) and 0xffffff)
    }
}
