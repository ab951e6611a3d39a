package com.talsalia.core.watermark

import com.talsalia.core.EditionProvider
import com.talsalia.core.RuntimeFlags
import com.talsalia.core.imaging.ImageBounds
import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.ImageTinter
import com.talsalia.core.watermark.items.ImageWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem
import com.talsalia.freeimage.ImageFactory
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.image.BufferedImage

/**
 * Common base for every edition's watermark model.
 *
 * Concrete models implement [createItems], which builds the item list from
 * the bounds of the image being stamped (null for the defaults).
 * [renderSquare] paints the first item onto a square tile of the image.
 *
 * The class also carries a static lock flag ([isLocked]).
 */
abstract class AbstractWatermark(override val edition: Int) : EditionProvider {

    /** Builds the item list for the given bounds (null means "defaults"). */
    abstract fun createItems(bounds: ImageBounds?): Array<WatermarkItem?>

    /**
     * Renders the first watermark item into a [size] x [size] square tile
     * made from a centred square crop of [image], dimmed by a translucent
     * black layer.
     */
    fun renderSquare(image: BufferedImage, size: Int): BufferedImage {
        val unlocked = isUnlocked
        val out = ImageFactory.create(size, size, 24)
        val item = createItems(null)[0]!!
        applyDefaults(item)
        item.resize(size, size)
        val g: Graphics2D = out.createGraphics()
        // Bilinear smoothing for the square-crop rescale path.
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
        try {
            if (image.height < image.width) {
                // Landscape source: stamp the middle square crop...
                val gap = (image.width - image.height) / 2
                g.drawImage(image, 0, 0, size, size, gap, 0, image.width - gap, image.height, null)

                // ...and, when unlocked, also draw the vertical crop.
                if (unlocked) {
                    // Re-applies the current runtime flag.
                    RuntimeFlags.setFlag(RuntimeFlags.currentFlag())
                    val sidesGap = (image.height - image.width) / 2
                    g.drawImage(
                        image, 0, 0, size, size,
                        0, sidesGap, image.width, image.height - sidesGap,
                        null
                    )
                }
            } else {
                // Portrait/square source: stamp the middle square crop.
                val sidesGap = (image.height - image.width) / 2
                g.drawImage(image, 0, 0, size, size, 0, sidesGap, image.width, image.height - sidesGap, null)
            }

            // A constant translucent black veil dims the tile regardless of
            // image brightness.
            g.color = Color(0, 0, 0, 0x80)
            g.fillRect(0, 0, size, size)

            WatermarkPainter.paintItem(g, Dimension(size, size), item, null, true, false)
        } finally {
            g.dispose()
        }
        return out
    }

    /**
     * Where an image item shows the sample logo (matched by identity),
     * substitutes the small sample logo. For a grouped watermark the rule
     * recurses into the children.
     */
    private fun applyDefaults(item: WatermarkItem) {
        val lockedState = isLocked
        if (item is ImageWatermarkItem) {
            if (item.image !== ImageTinter.sampleLogo) {
                return
            }
            item.applyImage(ImageTinter.sampleLogoSmall)
            if (lockedState) {
                return
            }
        }
        if (item is GroupedWatermarkItem) {
            val iterator = item.items.iterator()
            // Unless locked, only the first child is visited.
            do {
                if (!iterator.hasNext()) {
                    return
                }
                applyDefaults(iterator.next())
            } while (lockedState)
        }
    }

    companion object {
        private var locked: Boolean = false

        /** Sets the lock flag when it is not already set. */
        init {
            if (isUnlocked)
                isLocked = true
        }

        /** Current lock state. */
        var isLocked: Boolean
            get() = locked
            set(value) {
                locked = value
            }

        /** True when not locked. */
        val isUnlocked: Boolean
            get() = !isLocked
    }
}
