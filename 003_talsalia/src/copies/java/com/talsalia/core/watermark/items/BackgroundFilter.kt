/*
 * Item filter that paints a filled, optionally rounded rectangle behind a watermark item, padded
 * on every side by a fraction of the item's shorter side. paint applies this rule in the pixel
 * bounds for the target dimension, and computeSize applies the same rule to the item's own size.
 * The three settings persist through Externalizable behind a leading version int, and copy, equals
 * and hashCode rely on the same three settings.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.DoubleSize
import com.talsalia.core.imaging.ImagingColors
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

class BackgroundFilter(
    private var padding: Double,
    private var borderRadius: Double,
    private var color: Color
) : ItemFilter(), Externalizable {

    /**
     * These are the same defaults that readExternal falls back to for an unknown version.
     */
    constructor() : this(0.3, 0.1, Color(0x88FFFFFFu.toInt(), true))
    constructor(proxy: com.talsalia.core.watermark.proxies.v64.BackgroundFilter) : this(
        proxy.padding,
        proxy.borderRadius,
        proxy.color
    )

    override fun getKind() = KIND

    override fun paint(d: Graphics2D, item: WatermarkItem, dimension: Dimension, preview: Boolean) {
        val bounds = item.boundsIn(dimension)
        val minDimension = min(bounds.width, bounds.height)
        // Example: bounds of 200x100 with padding 0.3 give paddingSize 30, so a 260x160 rectangle
        // starts at x-30, y-30, and a borderRadius of 0.1 gives an arc of 10.
        val paddingSize = minDimension * padding
        val width = (bounds.width + 2.0 * paddingSize).roundToInt()
        val height = (bounds.height + 2.0 * paddingSize).roundToInt()
        val xCor = bounds.x - paddingSize
        val yCor = bounds.y - paddingSize

        d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        d.color = ImagingColors.withAlpha(color, item.opacity / 255.0f)
        // After translating, the rectangle is filled from the origin, so its size and arc are
        // independent of the item's position.
        d.translate(xCor, yCor)
        if (borderRadius > 0) {
            val arc = (minDimension * borderRadius).roundToInt()
            d.fillRoundRect(0, 0, width, height, arc, arc)
        } else {
            d.fillRect(0, 0, width, height)
        }
    }

    override fun computeSize(item: WatermarkItem): DoubleSize {
        val size = item.size
        val padding = item.size.minSide() * padding
        return DoubleSize(size.width + 2 * padding, size.height + 2 * padding)
    }

    override fun onActivate() {}
    override fun onDeactivate() {}
    override fun copy(): ItemFilter = BackgroundFilter(padding, borderRadius, color)

    @Throws(IOException::class)
    override fun writeExternal(out: ObjectOutput) {
        // Format 1 holds the colour's int with alpha, then padding, then borderRadius, and
        // readExternal reads them back in this same order.
        out.writeInt(1)
        out.writeInt(color.rgb)
        out.writeDouble(padding)
        out.writeDouble(borderRadius)
    }

    @Throws(IOException::class)
    override fun readExternal(input: ObjectInput) {
        val version = input.readInt()
        if (version == 1) {
            color = Color(input.readInt(), true)
            padding = input.readDouble()
            borderRadius = input.readDouble()
        } else {
            color = Color(0x88FFFFFFu.toInt(), true)
            padding = 0.3
            borderRadius = 0.1
        }
    }

    /**
     * Padding and radius match within 0.001, and colours must be exactly equal.
     */
    override fun equals(other: Any?): Boolean =
        other is BackgroundFilter && color == other.color &&
            abs(padding - other.padding) < 0.001 &&
            abs(borderRadius - other.borderRadius) < 0.001

    override fun hashCode(): Int = (padding.hashCode() * 31 + borderRadius.hashCode()) * 31 + color.hashCode()

    companion object {
        private const val serialVersionUID: Long = 533936090429645312
        const val KIND = 0
    }
}
