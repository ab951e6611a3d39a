/*
 * Fills a box around a watermark item, with rounded corners when the radius is positive, and
 * stores its settings through Externalizable. Padding and radius are fractions of the item's
 * shorter side, so the box scales with the item. Both paint and getBounds add the padding on every
 * side. equals allows a 1e-3 difference in padding and radius, while hashCode uses the exact
 * values.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.ColorUtils
import com.talsalia.core.imaging.ImageSize
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.io.Externalizable
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Draws a filled, optionally rounded box behind a watermark item.
 */
class BackgroundFilter(
    /** Relative padding size. */
    private var padding: Double,

    /** Relative size of the border radius. */
    private var borderRadius: Double,

    /** The fill color of the box. */
    private var color: Color
) : ItemRenderer(), Externalizable {

    /** Creates a filter with the default settings. */
    constructor() : this(0.3, DEFAULT_BORDER_RADIUS, Color(0x88ffffff.toInt(), true))

    /** Converts a proxy to a native filter. */
    constructor(proxy: com.talsalia.core.watermark.proxies.v64.BackgroundFilter) : this(
        proxy.padding, proxy.borderRadius, proxy.color)

    /** @see ItemRenderer#getKind() */
    override fun getKind(): Int = 0

    /** @see ItemRenderer#clearCache() */
    override fun clearCache() {
        // ignore
    }

    /** @see ItemRenderer#invalidateCache() */
    override fun invalidateCache() {
        // nothing to do
    }

    /** @see ItemRenderer#paint(Graphics2D, WatermarkItem, Dimension, boolean) */
    override fun paint(g: Graphics2D, item: WatermarkItem, imgSize: Dimension, isSnap: Boolean) {
        // The padding is relative to the shorter side of the box: for a 200x100 box and padding
        // 0.3, padding is 30 px, so a 260x160 box is filled starting 30 px left of and above the
        // item.
        val box = item.boxIn(imgSize)
        val minSize = min(box.width, box.height)
        val padding = padding * minSize
        val boxWidth = (box.width + 2 * padding).roundToInt()
        val boxHeight = (box.height + 2 * padding).roundToInt()
        val startX = box.x - padding
        val startY = box.y - padding
        g.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON
        )
        // Item opacity is on a 0 to 255 scale and is turned into a 0 to 1 fraction that scales the
        // fill color's alpha.
        g.color = ColorUtils.withOpacity(color, item.opacity().toFloat() / 255.0f)
        // Moves the origin of g to the padded corner, so the shape below is drawn from 0,0.
        g.translate(startX, startY)
        if (borderRadius > 0.0) {
            // The radius also scales with the shorter side: 0.1 on a 100 px side gives 10 px, used
            // as both the arc width and height.
            val radius = (borderRadius * minSize).roundToInt()
            g.fillRoundRect(0, 0, boxWidth, boxHeight, radius, radius)
        } else {
            g.fillRect(0, 0, boxWidth, boxHeight)
        }
    }

    /** @see ItemRenderer#getBounds(WatermarkItem) */
    override fun getBounds(item: WatermarkItem): ImageSize {
        val size = item.size()
        // Works from item.size() rather than the placed box, so only the dimensions change and no
        // position is given.
        val pxPadding = item.size().minSide() * padding
        return ImageSize(size.width + 2 * pxPadding, size.height + 2 * pxPadding)
    }

    /** @see Object#equals(Object) */
    override fun equals(other: Any?): Boolean {
        // A tolerance of 1e-3 on padding and radius keeps tiny rounding differences from making
        // two filters unequal.
        return other is BackgroundFilter && color == other.color && abs(padding - other.padding) < 1e-3 && abs(
            borderRadius - other.borderRadius
        ) < 1e-3
    }

    /** @see Object#hashCode() */
    override fun hashCode(): Int {
        var result = padding.hashCode()
        result = 31 * result + borderRadius.hashCode()
        result = 31 * result + color.hashCode()
        return result
    }

    /** @see Externalizable#writeExternal(ObjectOutput) */
    @Throws(IOException::class)
    override fun writeExternal(out: ObjectOutput) {
        // Writes a version tag of 1 first, then color, padding and radius; readExternal reads them
        // back in the same order.
        out.writeInt(1)
        out.writeInt(color.rgb)
        out.writeDouble(padding)
        out.writeDouble(borderRadius)
    }

    /** @see Externalizable#readExternal(ObjectInput) */
    @Throws(IOException::class)
    override fun readExternal(input: ObjectInput) {
        val version = input.readInt()
        if (version == 1) {
            color = Color(input.readInt(), true)
            padding = input.readDouble()
            borderRadius = input.readDouble()
        } else {
            // On any version other than 1, nothing more is read and the values of the no-argument
            // constructor are used.
            color = Color(0x88ffffff.toInt(), true)
            padding = 0.3
            borderRadius = 0.1
        }
    }

    /** @see ItemRenderer#createCopy() */
    override fun createCopy(): ItemRenderer {
        return BackgroundFilter(padding, borderRadius, color)
    }

    private companion object {
        private const val serialVersionUID: Long = 533936090429645312L

        /** The default border radius. */
        private const val DEFAULT_BORDER_RADIUS: Double = 0.1
    }
}
