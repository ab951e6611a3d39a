/*
 * Fills a rectangle around a watermark item's bounds, grown on every side by padding times the
 * item's shorter side, with corners rounded by borderRadius times that side when positive.
 * getPaddedSize applies the same growth to the item's scaled size, and the filter is copied,
 * compared and externalized through its colour, padding and radius.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.ColorUtils
import com.talsalia.core.imaging.DoubleSize
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Rectangle2D
import java.io.Externalizable
import java.io.ObjectInput
import java.io.ObjectOutput
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Paints a padded, optionally rounded background behind a [WatermarkItem],
 * using the item's opacity for the fill colour.
 */
class BackgroundFilter(padding: Double, borderRadius: Double, color: Color) : BaseWatermarkItem(), Externalizable {

    constructor(proxy: com.talsalia.core.watermark.proxies.v64.BackgroundFilter) :
        this(proxy.padding, proxy.borderRadius, proxy.color)

    /**
     * These initial values are overwritten by the init block, which runs after them and copies in
     * the constructor arguments.
     */
    private var borderRadius = 0.0
    private var padding = 0.0
    private var color = Color(-1996488705, true)

    init {
        this.padding = padding
        this.borderRadius = borderRadius
        this.color = color
    }

    constructor() : this(0.3, 0.1, Color(-1996488705, true))

    override val kind: Int = 0

    /**
     * Example: bounds 100 by 40 at (50, 50) with padding 0.3 and radius 0.1 give a margin of 12, a
     * 124 by 64 fill translated to (38, 38) and corner arcs of 4; the translation stays applied to
     * d1 afterwards.
     */
    override fun paint(d1: Graphics2D, item: WatermarkItem, dimension: Dimension, selected: Boolean) {
        val s = WatermarkItem.q()
        val d2: Rectangle2D.Double = item.boundsIn(dimension)
        val min = min(d2.width, d2.height)
        val d3 = min * padding
        val roundToInt = (d2.width + 2 * d3).roundToInt()
        val roundToInt1 = (d2.height + 2 * d3).roundToInt()
        val d4 = d2.x - d3
        val d5 = d2.y - d3
        (d1 as Graphics2D).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        val s1 = s
        d1.color = ColorUtils.withAlpha(color, item.opacity / 255f)
        d1.translate(d4, d5)
        if (borderRadius > 0) {
            val roundToInt2 = (min * borderRadius).roundToInt()
            d1.fillRoundRect(0, 0, roundToInt, roundToInt1, roundToInt2, roundToInt2)
            if (s1 == null) return
        }

        d1.fillRect(0, 0, roundToInt, roundToInt1)
    }

    /**
     * Uses the same growth as paint, so 100 by 40 with padding 0.3 gives 124 by 64.
     */
    override fun getPaddedSize(item: WatermarkItem): DoubleSize {
        val d1 = item.getScaledSize()
        val d2 = item.getScaledSize().minSide() * padding
        return DoubleSize(d1.width + 2 * d2, d1.height + 2 * d2)
    }

    override fun invalidate() {}

    override fun release() {}

    override fun copy(): BaseWatermarkItem {
        return BackgroundFilter(padding, borderRadius, color)
    }

    /**
     * Writes format tag 1, then colour with alpha, padding and radius; readExternal reads them
     * back in this order.
     */
    override fun writeExternal(out: ObjectOutput) {
        out.writeInt(1)
        out.writeInt(color.rgb)
        out.writeDouble(padding)
        out.writeDouble(borderRadius)
    }

    /**
     * Any tag other than 1 reads nothing further and falls back to the no-arg constructor's
     * values.
     */
    override fun readExternal(input: ObjectInput) {
        val s = WatermarkItem.q()
        val readInt = input.readInt()
        val s1 = s
        if (readInt == 1) {
            color = Color(input.readInt(), true)
            padding = input.readDouble()
            borderRadius = input.readDouble()
            if (s1 == null) return

        }
        color = Color(-1996488705, true)
        padding = 0.3
        borderRadius = 0.1
    }

    /**
     * Padding and radius compare within 0.001, so hashCode uses only the colour, which equal
     * filters always share.
     */
    override fun equals(other: Any?): Boolean {
        return other is BackgroundFilter
            && color == other.color
            && abs(padding - other.padding) < 0.001
            && abs(borderRadius - other.borderRadius) < 0.001
    }

    override fun hashCode(): Int {
        return color.hashCode()
    }

    companion object {
        private const val serialVersionUID = 533936090429645312L
    }
}
