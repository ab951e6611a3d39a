/*
 * Draws one glyph of the icon font as a filled shape in a single colour, as a watermark item. The
 * glyph's outline is taken once at a fixed point size and cached, and scale maps that outline to
 * image pixels, so getScaledSize, setSize and render all measure against the same shape. Changing
 * the icon or colour invalidates drawing caches and notifies listeners. Serialization writes the
 * base item, then a version, the icon and the colour, and reads them back in that order.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.AwesomeIcon
import com.talsalia.core.IconPainter
import com.talsalia.core.imaging.DoubleSize
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.Shape
import java.awt.font.FontRenderContext
import java.awt.font.TextLayout
import java.awt.geom.AffineTransform
import java.awt.geom.Rectangle2D
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput

/** A symbol of the icon font in the watermark, drawn in one colour. */
class AwesomeIconWatermarkItem : WatermarkItem, Colorable {

    /**
     * A new glyph has another outline, so the cached one is dropped before anything measures it
     * again; setting the same icon does nothing.
     */
    var icon: AwesomeIcon = AwesomeIcon.Clock
        set(value) {
            if (field != value) {
                field = value
                outline = null
                invalidate()
                fireEvent(PROPERTY_ICON)
            }
        }

    /**
     * Null is allowed; render then paints white.
     */
    private var color: Color? = Color.WHITE

    /**
     * Not written by writeExternal; outline() rebuilds it lazily after reading or after an icon
     * change.
     */
    @Transient
    private var outline: Shape? = null

    constructor() : super()

    /**
     * The icon goes through its setter, so a different icon also fires an icon event on the new
     * item; the colour is set without an event.
     */
    constructor(item: AwesomeIconWatermarkItem) : super(item) {
        icon = item.icon
        color = item.color
    }

    /**
     * A proxy without an icon gets the clock glyph.
     */
    constructor(proxy: com.talsalia.core.watermark.proxies.AwesomeIconWatermarkItem) : super(proxy) {
        icon = proxy.icon ?: AwesomeIcon.Clock
        color = proxy.color
    }

    constructor(proxy: com.talsalia.core.watermark.proxies.v64.AwesomeIconWatermarkItem) : super(proxy) {
        icon = proxy.icon ?: AwesomeIcon.Clock
        color = proxy.color
    }

    /** The glyph's outline in the icon font at [GLYPH_SIZE] points, its top-left corner at the origin. */
    private fun outline(): Shape {
        outline?.let { return it }
        val font = IconPainter.font().deriveFont(GLYPH_SIZE)
        val shape = TextLayout(icon.glyph(), font, FontRenderContext(null, true, false)).getOutline(null)
        val bounds = shape.bounds2D
        // Shifting by the negative bounds origin puts the ink's top-left at 0,0, so bounds2D width
        // and height are the glyph's own size and render can place it by translating alone.
        return AffineTransform.getTranslateInstance(-bounds.x, -bounds.y).createTransformedShape(shape)
            .also { outline = it }
    }

    override fun hasColor(): Boolean = true

    override fun getColor(): Color? = color

    override fun setColor(color: Color?) {
        if (this.color != color) {
            this.color = color
            invalidate()
            fireEvent(PROPERTY_COLOR)
        }
    }

    override fun copy(): AwesomeIconWatermarkItem = AwesomeIconWatermarkItem(this)

    /**
     * E.g. an outline 80 by 90 at scale 0.5 gives 40 by 45 pixels.
     */
    override fun getScaledSize(): DoubleSize {
        val bounds = outline().bounds2D
        return DoubleSize(bounds.width * scale, bounds.height * scale)
    }

    override fun setSize(size: DoubleSize) {
        // Only the width is matched and the height follows the glyph's proportions: width 200 over
        // an outline 80 wide gives scale 2.5.
        scale = size.width / outline().bounds2D.width
    }

    override fun render(graphics: Graphics2D, imageSize: Dimension, renderUI: Boolean) {
        val shape = outline()
        val size = getScaledSize()
        // The rectangle has the same size as localBounds, so fitToBounds returns the item's own
        // top-left corner.
        val bounds = fitToBounds(imageSize, Rectangle2D.Double(0.0, 0.0, size.width, size.height))
        // A copy keeps the hint, colour and transform set here from reaching the caller's
        // graphics.
        val g = graphics.create() as Graphics2D
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            val c = color ?: Color.WHITE
            // Item opacity multiplies the colour's own alpha: alpha 255 with opacity 128 gives
            // 128, and alpha 128 with opacity 128 gives 64.
            g.color = Color(c.red, c.green, c.blue, c.alpha * opacity / 255)
            // Translating before scaling keeps the offset in image pixels while the outline is
            // filled in glyph units.
            g.translate(bounds.x, bounds.y)
            g.scale(scale, scale)
            g.fill(shape)
        } finally {
            g.dispose()
        }
    }

    override fun isSameAs(item: WatermarkItem, forRendering: Boolean): Boolean {
        return item is AwesomeIconWatermarkItem && super.isSameAs(item, forRendering) &&
            item.icon == icon && item.color == color
    }

    override fun toProperties(): MutableMap<String, Any> {
        val properties = super.toProperties()
        properties["icon"] = icon.name
        // A null colour appears as the text null.
        properties["color"] = color.toString()
        return properties
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    override fun readExternal(input: ObjectInput) {
        super.readExternal(input)
        // The base item's fields come first in the stream, then this version number; only 1 is
        // accepted.
        val version = input.readInt()
        if (version != 1) throw IOException("unknown icon item version $version")
        // Assigned through the setter, so the cached outline is cleared.
        icon = input.readObject() as AwesomeIcon
        color = input.readObject() as Color?
    }

    @Throws(IOException::class)
    override fun writeExternal(output: ObjectOutput) {
        super.writeExternal(output)
        output.writeInt(1)
        output.writeObject(icon)
        output.writeObject(color)
    }

    companion object {
        private const val serialVersionUID = 6160901243548219039L
        private const val PROPERTY_ICON = "icon"
        private const val PROPERTY_COLOR = "color"
        /**
         * The point size of the cached outline; scale is relative to the glyph at this size.
         */
        private const val GLYPH_SIZE = 100f
    }
}
