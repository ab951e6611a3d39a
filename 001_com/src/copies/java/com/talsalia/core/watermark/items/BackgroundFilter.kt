/*
 * Paints a padded, optionally rounded rectangle in a given colour behind a watermark item, and
 * reports the enlarged size that the padding gives. Padding and corner rounding are stored as
 * fractions of the item's shorter side, so the filter scales with the item. The same three values
 * can be written and read back through Externalizable with a version number. They can also be
 * copied or compared with a small tolerance.
 */
package com.talsalia.core.watermark.items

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

import com.talsalia.core.imaging.ColorUtils
import com.talsalia.core.imaging.ImageSize

/**
 * Background filter painter. Draws a background area under the main painter.
 */
class BackgroundFilter : WatermarkPainter, Externalizable {
    private var padding: Double
    private var borderRadius: Double
    private var color: Color

    /**
     * C'tor
     *
     * @param padding Area padding
     * @param borderRadius Border radius factor 0f..1f where 1f is fully rounded area and 0f is sharp corners
     * @param filterColor Background filter color
     */
    constructor(
        padding: Double,
        borderRadius: Double,
        filterColor: Color,
    ) {
        this.padding = padding
        this.borderRadius = borderRadius
        this.color = filterColor
    }

    /**
     * Uses the same defaults that readExternal falls back to. Externalizable also needs this
     * no-argument constructor to create an instance before readExternal fills it.
     */
    constructor() : this(0.3, 0.1, Color(0x88ffffff.toInt(), true))

    constructor(proxy: com.talsalia.core.watermark.proxies.v64.BackgroundFilter) :
        this(proxy.padding, proxy.borderRadius, proxy.color)

    /**
     * FilterSelectionListener reads this mode and shows painters of the opposite category, mode 1,
     * alongside this filter.
     */
    override fun getSizeMode(): Int = 0

    override fun paint(
        d2d: Graphics2D,
        item: WatermarkItem,
        imageSize: Dimension,
        previewMode: Boolean,
    ) {
        // Scale padding and radius by watermark size
        val r = item.bounds(imageSize)
        val minSide = min(r.width, r.height)
        // Worked example: bounds 200×100 with padding 0.3 give paddingValue 30 and a 260×160
        // filter whose corner moves to (x − 30, y − 30). A radius of 0.1 then gives an arc of 10.
        val paddingValue = padding * minSide
        val filterWidth = (r.width + paddingValue * 2).roundToInt()
        val filterHeight = (r.height + paddingValue * 2).roundToInt()
        val x2 = r.x - paddingValue
        val y2 = r.y - paddingValue

        // Draw the filter
        d2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        // The item's 0–255 opacity is turned into a 0–1 factor for the filter colour.
        d2d.setColor(ColorUtils.withOpacity(this.color, item.opacity() / 255f))
        d2d.translate(x2, y2)
        if (borderRadius > 0) {
            val arc = (minSide * borderRadius).roundToInt()
            d2d.fillRoundRect(0, 0, filterWidth, filterHeight, arc, arc)
        } else {
            d2d.fillRect(0, 0, filterWidth, filterHeight)
        }
    }

    override fun measure(item: WatermarkItem): ImageSize {
        val p = item.measuredSize()
        // Applies the same padding rule as paint, but to the measured size instead of the on-image
        // bounds.
        val paddingValue = item.measuredSize().minSide() * padding
        val w = p.width + 2 * paddingValue
        val h = p.height + 2 * paddingValue
        return ImageSize(w, h)
    }

    override fun release() {
        // Nothing to do
    }

    override fun invalidate() {
        // Nothing to do
    }

    override fun copy(): WatermarkPainter = BackgroundFilter(padding, borderRadius, color)

    @Throws(IOException::class)
    override fun writeExternal(out: ObjectOutput) {
        // Format version 1 writes the ARGB colour int, then padding, then radius, and readExternal
        // reads them back in this order.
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
            // Unknown versions fall back to the no-argument defaults instead of failing.
            color = Color(0x88ffffff.toInt(), true)
            padding = 0.3
            borderRadius = 0.1
        }
    }

    /**
     * Paddings and radii within 0.001 of each other count as equal.
     */
    override fun equals(other: Any?): Boolean =
        other is BackgroundFilter && color == other.color &&
            abs(this.padding - other.padding) < 0.001 && abs(this.borderRadius - other.borderRadius) < 0.001

    override fun hashCode(): Int {
        var result = padding.hashCode()
        result = 31 * result + borderRadius.hashCode()
        result = 31 * result + color.hashCode()
        return result
    }
}
