/*
 * Draws a bitmap as a watermark item, optionally recoloured in one colour. The picture starts as
 * the sample logo, scale maps its pixels to image pixels, and render builds a tinted copy on first
 * use with a colour and keeps it until the picture or colour changes. The item puts a colour row
 * ahead of the common settings in the property panel, compares pictures by pixels, and serializes
 * the base item, a version, the colour and the wrapped picture in that order.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.ColorChooserPanel
import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.core.controls.CollapsiblePanel
import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.imaging.DoubleSize
import com.talsalia.core.imaging.SerializableImage
import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import java.io.File
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput
import javax.imageio.ImageIO
import javax.swing.JComponent
import javax.swing.JLabel
import net.miginfocom.layout.CC

/** A picture (a logo) in the watermark, optionally tinted in one colour keeping its transparency. */
class ImageWatermarkItem : WatermarkItem, Colorable {

    var image: BufferedImage = WatermarkImageUtils.getSampleLogo()
        set(value) {
            // Compared by identity: another object with the same pixels still counts as a change
            // and drops the tinted copy.
            if (field !== value) {
                field = value
                tinted = null
                invalidate()
                fireEvent(PROPERTY_IMAGE)
            }
        }

    /**
     * Null means the picture is drawn untinted.
     */
    private var color: Color? = null

    /**
     * Not serialized; render rebuilds it when a colour is set.
     */
    @Transient
    private var tinted: BufferedImage? = null

    constructor() : super()

    constructor(item: ImageWatermarkItem) : super(item) {
        // The copy and the original hold the same picture object, not a duplicate.
        image = item.image
        color = item.color
    }

    constructor(proxy: com.talsalia.core.watermark.proxies.ImageWatermarkItem) : super(proxy) {
        // When the proxy carries no picture, the sample logo stays.
        proxy.serializableImage?.image?.let { image = it }
        color = proxy.color
    }

    constructor(proxy: com.talsalia.core.watermark.proxies.v64.ImageWatermarkItem) : super(proxy) {
        proxy.serializableImage?.image?.let { image = it }
        color = proxy.color
    }

    /** Loads the picture from [path]; false if it can't be read as an image. */
    fun load(path: String): Boolean {
        // ImageIO.read returns null for a file no installed reader understands, which also yields
        // false; exceptions other than IOException are not caught.
        val loaded = try {
            ImageIO.read(File(path))
        } catch (e: IOException) {
            null
        } ?: return false
        image = loaded
        return true
    }

    /** Scales a new logo to a quarter of the smaller side of an image of [width] x [height]. */
    fun setSize(width: Int, height: Int) {
        // E.g. a 2000 by 1000 image and a 400 by 200 logo: 1000 / 4 / 400 = 0.625, giving a 250 by
        // 125 logo. The logo's longer side is the one matched.
        scale = Math.min(width, height) / 4.0 / Math.max(image.width, image.height)
    }

    override fun hasColor(): Boolean = true

    override fun getColor(): Color? = color

    override fun setColor(color: Color?) {
        if (this.color != color) {
            this.color = color
            tinted = null
            invalidate()
            fireEvent(PROPERTY_COLOR)
        }
    }

    override fun copy(): ImageWatermarkItem = ImageWatermarkItem(this)

    /** The tint colour (wheel and swatches, folded away until asked for), then the settings of every item. */
    override fun initHudControls(panel: JComponent, edit: WatermarkEdit) {
        // The colour rows come first and the base settings follow, in the same two-column layout.
        val colorPanel = CollapsiblePanel(ColorChooserPanel(this), null)
        panel.add(JLabel(Messages.get(Labels.ITEM_HUD_COLOR)))
        panel.add(colorPanel.toggleButton, CC().wrap())
        panel.add(colorPanel, CC().span(2).wrap())
        super.initHudControls(panel, edit)
    }

    override fun getScaledSize(): DoubleSize = DoubleSize(image.width * scale, image.height * scale)

    override fun setSize(size: DoubleSize) {
        // Only the width is matched, and the height keeps the picture's proportions.
        scale = size.width / image.width
    }

    override fun render(graphics: Graphics2D, imageSize: Dimension, renderUI: Boolean) {
        // With a colour, the tinted copy is built once and reused until the colour or picture
        // changes; without one, the original is drawn.
        val source = color?.let { tint ->
            tinted ?: WatermarkImageUtils.tint(image, tint, null).also { tinted = it }
        } ?: image
        val bounds = fitToBounds(imageSize, Rectangle2D.Double(0.0, 0.0, image.width * scale, image.height * scale))
        val g = graphics.create() as Graphics2D
        try {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC)
            // At full opacity no composite is set, so the caller's composite stays in effect.
            if (opacity < 255) {
                g.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha)
            }
            g.translate(bounds.x, bounds.y)
            // Scaling after translating keeps the offset in image pixels while the picture is
            // drawn at its own size.
            g.scale(scale, scale)
            g.drawImage(source, 0, 0, null)
        } finally {
            g.dispose()
        }
    }

    override fun isSameAs(item: WatermarkItem, forRendering: Boolean): Boolean {
        return item is ImageWatermarkItem && super.isSameAs(item, forRendering) &&
            samePicture(item.image, image) && item.color == color
    }

    /** Whether the two pictures are the same one or have the same pixels. */
    private fun samePicture(a: BufferedImage, b: BufferedImage): Boolean {
        if (a === b) return true
        if (a.width != b.width || a.height != b.height) return false
        // Reads every pixel of both pictures into arrays, so each comparison of large logos costs
        // two width × height int arrays.
        return a.getRGB(0, 0, a.width, a.height, null, 0, a.width).contentEquals(b.getRGB(0, 0, b.width, b.height, null, 0, b.width))
    }

    override fun toProperties(): MutableMap<String, Any> {
        val properties = super.toProperties()
        // Only the dimensions, such as 400x200, not the pixels.
        properties["image"] = "${image.width}x${image.height}"
        properties["color"] = color.toString()
        return properties
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    override fun readExternal(input: ObjectInput) {
        super.readExternal(input)
        // Base fields come first, then this version; only 1 is accepted.
        val version = input.readInt()
        if (version != 1) throw IOException("unknown image item version $version")
        // Assigned to the field directly, so no colour event fires.
        color = input.readObject() as Color?
        image = (input.readObject() as SerializableImage).image ?: image
    }

    @Throws(IOException::class)
    override fun writeExternal(output: ObjectOutput) {
        super.writeExternal(output)
        output.writeInt(1)
        output.writeObject(color)
        // A BufferedImage is not serializable itself, so it is wrapped.
        output.writeObject(SerializableImage(image))
    }

    companion object {
        private const val serialVersionUID = 6150908574148219039L
        private const val PROPERTY_IMAGE = "image"
        private const val PROPERTY_COLOR = "color"
    }
}
