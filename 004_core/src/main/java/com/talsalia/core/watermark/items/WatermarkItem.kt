package com.talsalia.core.watermark.items

import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.core.controls.CollapsiblePanel
import com.talsalia.core.controls.PresetThumbList
import com.talsalia.core.controls.TileModeSelector
import com.talsalia.core.controls.TileSpanSlider
import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.imaging.DoubleSize
import com.talsalia.core.imaging.GeometryUtils
import com.talsalia.core.watermark.Anchor
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.io.Externalizable
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import net.miginfocom.layout.CC
import kotlin.math.roundToInt

/**
 * An element of a watermark: placed by its [anchor] and offsets [x]/[y], sized by [scale], drawn with
 * [opacity], [rotationAngle], an optional [filter], tiling and an animation.
 *
 * The margins it had in the last image ([storeLayout]) let it be re-fitted to images of another size
 * ([getLayoutTransform]).
 */
abstract class WatermarkItem : Externalizable {

    /** Offset from the anchor's side, in image pixels (for a child of a group: in the group's units). */
    var x = 0.0
    var y = 0.0

    var scale = 1.0
        set(value) {
            if (field != value) {
                field = value
                invalidate()
                fireEvent(PROPERTY_SCALE)
            }
        }

    /** 0 (transparent) to 255 (opaque). */
    var opacity = 255
        set(value) {
            if (field != value) {
                field = value
                filter?.invalidate()
                fireEvent(PROPERTY_OPACITY)
            }
        }

    val alpha: Float
        get() = opacity / 255f

    /** Degrees, 0 to 359. */
    var rotationAngle = 0
        set(value) {
            val angle = ((value % 360) + 360) % 360
            if (field != angle) {
                field = angle
                fireEvent(PROPERTY_ROTATION)
            }
        }

    /** The rotation in radians. */
    var rotation: Double
        get() = Math.toRadians(rotationAngle.toDouble())
        set(value) {
            rotationAngle = Math.toDegrees(value).roundToInt()
        }

    val isRotated: Boolean
        get() = rotationAngle != 0

    var anchor: Anchor = Anchor.CENTER

    private var filter: BaseWatermarkItem? = null

    var tileMode: TileMode = TileMode.none
        set(value) {
            if (field != value) {
                field = value
                fireEvent(PROPERTY_TILE)
            }
        }

    /** Space between tiles as a fraction of the item's smaller side; 1 means "not set yet". */
    var tileSpacing = 1.0
        set(value) {
            if (field != value) {
                field = value
                fireEvent(PROPERTY_TILE)
            }
        }

    var animation = ItemAnimation()

    /** The group this item belongs to, or null. */
    @Transient
    var group: GroupedWatermarkItem? = null

    /** Margins in the last image, as fractions of its size; relativeLeft is NaN while none is stored. */
    var relativeLeft = Double.NaN
    var relativeTop = 0.0
    var relativeRight = 0.0
    var relativeBottom = 0.0

    /** Margins and size in the last image, in pixels. */
    var absoluteLeft = 0.0
    var absoluteTop = 0.0
    var absoluteRight = 0.0
    var absoluteBottom = 0.0
    var absoluteWidth = 0.0
    var absoluteHeight = 0.0

    @Transient
    private val lock = Any()

    @Transient
    private var changeListeners: List<(WatermarkItem, String) -> Unit> = emptyList()

    @Transient
    private var updateDepth = 0

    @Transient
    private val pendingEvents = LinkedHashSet<Pair<WatermarkItem, String>>()

    constructor() {
        setFilter(null)
        setLabel("")
    }

    /** Copies the item's base properties, with a copy of its filter and animation. */
    constructor(orig: WatermarkItem) {
        copyBaseFrom(orig)
        setLabel("")
    }

    constructor(proxy: com.talsalia.core.watermark.proxies.WatermarkItem) {
        readProxy(
            proxy.x, proxy.y, proxy.scale, proxy.opacity, proxy.rotationAngle, proxy.anchor,
            proxy.tile, proxy.tileSpan,
            doubleArrayOf(proxy.relativeLeft, proxy.relativeTop, proxy.relativeRight, proxy.relativeBottom),
            doubleArrayOf(
                proxy.absoluteLeft, proxy.absoluteTop, proxy.absoluteRight, proxy.absoluteBottom,
                proxy.absoluteWidth, proxy.absoluteHeight
            )
        )
        setFilter(proxy.filter)
        animation = proxy.animation?.copy() ?: ItemAnimation()
        setLabel("")
    }

    constructor(proxy: com.talsalia.core.watermark.proxies.v64.WatermarkItem) {
        readProxy(
            proxy.x, proxy.y, proxy.scale, proxy.opacity, proxy.rotationAngle, proxy.anchor,
            proxy.tile, proxy.tileSpan,
            doubleArrayOf(proxy.relativeLeft, proxy.relativeTop, proxy.relativeRight, proxy.relativeBottom),
            doubleArrayOf(
                proxy.absoluteLeft, proxy.absoluteTop, proxy.absoluteRight, proxy.absoluteBottom,
                proxy.absoluteWidth, proxy.absoluteHeight
            )
        )
        setFilter(FilterItemFactory.toItem(proxy.filter))
        setLabel("")
    }

    private fun readProxy(
        x: Double, y: Double, scale: Double, opacity: Int, rotationAngle: Int, anchor: Anchor?,
        tile: Boolean, tileSpan: Double, relative: DoubleArray, absolute: DoubleArray
    ) {
        this.x = x
        this.y = y
        this.scale = scale
        this.opacity = opacity
        this.rotationAngle = rotationAngle
        this.anchor = anchor ?: Anchor.CENTER
        this.tileMode = if (tile) TileMode.straight else TileMode.none
        this.tileSpacing = tileSpan
        relativeLeft = relative[0]
        relativeTop = relative[1]
        relativeRight = relative[2]
        relativeBottom = relative[3]
        absoluteLeft = absolute[0]
        absoluteTop = absolute[1]
        absoluteRight = absolute[2]
        absoluteBottom = absolute[3]
        absoluteWidth = absolute[4]
        absoluteHeight = absolute[5]
    }

    /** Copies the base properties of [orig] into this item. */
    fun copyBaseFrom(orig: WatermarkItem) {
        x = orig.x
        y = orig.y
        scale = orig.scale
        opacity = orig.opacity
        rotationAngle = orig.rotationAngle
        anchor = orig.anchor
        tileMode = orig.tileMode
        tileSpacing = orig.tileSpacing
        animation = orig.animation.copy()
        relativeLeft = orig.relativeLeft
        relativeTop = orig.relativeTop
        relativeRight = orig.relativeRight
        relativeBottom = orig.relativeBottom
        absoluteLeft = orig.absoluteLeft
        absoluteTop = orig.absoluteTop
        absoluteRight = orig.absoluteRight
        absoluteBottom = orig.absoluteBottom
        absoluteWidth = orig.absoluteWidth
        absoluteHeight = orig.absoluteHeight
        setFilter(orig.getFilter()?.copy())
    }

    abstract fun copy(): WatermarkItem

    // ---- filter ----

    open fun getFilter(): BaseWatermarkItem? = filter

    open fun setFilter(value: BaseWatermarkItem?) {
        if (filter != value) {
            filter?.release()
            filter = value
            fireEvent(PROPERTY_FILTER)
        }
    }

    /** A label propagated to the children of a group; items keep no label of their own. */
    open fun setLabel(value: String) {}

    open fun isReadOnly(): Boolean = false

    // ---- change notification ----

    fun addChangeListener(listener: (WatermarkItem, String) -> Unit) {
        changeListeners = changeListeners + listener
    }

    fun removeChangeListener(listener: (WatermarkItem, String) -> Unit) {
        changeListeners = changeListeners - listener
    }

    /** Tells the listeners that property [name] of this item changed (events are held back between [beginUpdate] and [endUpdate]). */
    protected fun fireEvent(name: String) {
        notifyChanged(this, name)
    }

    /** Tells the listeners that property [name] of [item] changed. */
    fun notifyChanged(item: WatermarkItem, name: String) {
        if (updateDepth > 0) {
            pendingEvents.add(item to name)
            return
        }
        for (listener in changeListeners) {
            listener(item, name)
        }
    }

    fun beginUpdate() {
        updateDepth++
    }

    fun endUpdate() {
        if (--updateDepth == 0) {
            val events = pendingEvents.toList()
            pendingEvents.clear()
            for ((item, name) in events) {
                notifyChanged(item, name)
            }
        }
    }

    /** Drops the data cached for drawing; called when the look of the item changes. */
    open fun invalidate() {
        filter?.invalidate()
    }

    fun getSyncRoot(): Any = lock

    // ---- geometry ----

    /** The content size in image pixels (scale applied, filter not included). */
    abstract fun getScaledSize(): DoubleSize

    /** Scales the item so that its content gets the width of [size]. */
    abstract fun setSize(size: DoubleSize)

    /** The size used to place the item in an image of [imageSize]. */
    fun sizeIn(imageSize: Dimension): DoubleSize = getScaledSize()

    /** The item's rectangle of [size] in its own coordinates (a group's children: in the group's units). */
    fun rectFor(imageSize: Dimension, size: DoubleSize): Rectangle2D.Double {
        val origin = placement().computeOrigin(imageSize, size)
        return Rectangle2D.Double(origin.x, origin.y, size.width, size.height)
    }

    /** The item's rectangle in its own coordinates (a group's children: in the group's units). */
    fun localBounds(imageSize: Dimension): Rectangle2D.Double = rectFor(imageSize, sizeIn(imageSize))

    /** The item's rectangle in the image, the transform of its group applied. */
    fun boundsIn(imageSize: Dimension): Rectangle2D.Double {
        val bounds = localBounds(imageSize)
        getParentTransform(imageSize).applyTo(bounds)
        return bounds
    }

    /** The rectangle painted for content bounds [bounds]: widened by the filter's margins. */
    open fun transformBounds(bounds: Rectangle2D.Double): Rectangle2D.Double {
        val filter = getFilter() ?: return bounds
        val size = getScaledSize()
        val padded = filter.getPaddedSize(this)
        val dx = (padded.width - size.width) / 2
        val dy = (padded.height - size.height) / 2
        return Rectangle2D.Double(bounds.x - dx, bounds.y - dy, bounds.width + 2 * dx, bounds.height + 2 * dy)
    }

    /** The painted rectangle in the image (filter included), not rotated. */
    fun displayBoundsIn(imageSize: Dimension): Rectangle2D.Double = transformBounds(boundsIn(imageSize))

    /** The axis-aligned box around the painted rectangle as rotated. */
    fun visualBoundsIn(imageSize: Dimension): Rectangle2D.Double {
        val bounds = displayBoundsIn(imageSize)
        if (!isRotated) return bounds
        val center = getRotationCenter(imageSize)
        return GeometryUtils.transformBounds(bounds, AffineTransform.getRotateInstance(rotation, center.x, center.y))
    }

    fun getRotationCenter(imageSize: Dimension): Point2D.Double {
        val bounds = boundsIn(imageSize)
        return Point2D.Double(bounds.centerX, bounds.centerY)
    }

    /** Places content bounds [content] at the item's place in its own coordinates, centred on it. */
    fun fitToBounds(imageSize: Dimension, content: Rectangle2D): Rectangle2D.Double {
        val bounds = localBounds(imageSize)
        return Rectangle2D.Double(
            bounds.x + (bounds.width - content.width) / 2, bounds.y + (bounds.height - content.height) / 2,
            content.width, content.height
        )
    }

    /** Offset and scale of the item's group in the image; the identity for an item of its own. */
    fun getParentTransform(imageSize: Dimension): ItemTransform {
        val parent = group ?: return ItemTransform.IDENTITY
        val bounds = parent.boundsIn(imageSize)
        return ItemTransform(bounds.x, bounds.y, parent.scale * parent.getParentTransform(imageSize).parentScale)
    }

    /** Moves the item so that its top-left corner in the image is at [topLeft]. */
    fun setLocationIn(imageSize: Dimension, topLeft: Point2D) {
        val local = toLocal(imageSize, topLeft)
        val offset = placement().resolvePoint(imageSize, sizeIn(imageSize), local)
        x = offset.x
        y = offset.y
        fireEvent(PROPERTY_LOCATION)
    }

    /** Resizes the item so that it takes [size] (image pixels) in the image. */
    fun setSizeIn(imageSize: Dimension, size: DoubleSize) {
        val parentScale = getParentTransform(imageSize).parentScale
        setSize(DoubleSize(size.width / parentScale, size.height / parentScale))
    }

    private fun toLocal(imageSize: Dimension, point: Point2D): Point2D.Double {
        val transform = getParentTransform(imageSize)
        return Point2D.Double((point.x - transform.dx) / transform.parentScale, (point.y - transform.dy) / transform.parentScale)
    }

    /** The anchor zone (a third of the image each way) that holds the centre of the item. */
    fun nearestAnchor(imageSize: Dimension): Anchor {
        val bounds = boundsIn(imageSize)
        val column = (3 * bounds.centerX / imageSize.width).toInt().coerceIn(0, 2)
        val row = (3 * bounds.centerY / imageSize.height).toInt().coerceIn(0, 2)
        return Anchor.values()[row * 3 + column]
    }

    /** Sets the anchor a child gets when it joins a group, keeping its offsets. */
    fun changeAnchor(anchor: Anchor) {
        this.anchor = anchor
    }

    /** Keeps the item's place in the image while changing its anchor to the zone it lies in. */
    fun adjustTo(imageSize: Dimension) {
        val bounds = boundsIn(imageSize)
        anchor = nearestAnchor(imageSize)
        setLocationIn(imageSize, GeometryUtils.topLeft(bounds))
    }

    /** Brings the item back into the image if it lies outside, and stores its layout there. */
    fun constrainTo(imageSize: Dimension) {
        val bounds = boundsIn(imageSize)
        val left = bounds.x.coerceIn(0.0, Math.max(0.0, imageSize.width - bounds.width))
        val top = bounds.y.coerceIn(0.0, Math.max(0.0, imageSize.height - bounds.height))
        if (left != bounds.x || top != bounds.y) {
            setLocationIn(imageSize, Point2D.Double(left, top))
        }
        storeLayout(imageSize)
    }

    /** Records the item's margins in an image of [imageSize], for [getLayoutTransform] in other images. */
    fun storeLayout(imageSize: Dimension) {
        val bounds = displayBoundsIn(imageSize)
        val width = imageSize.width.toDouble()
        val height = imageSize.height.toDouble()
        absoluteLeft = bounds.x
        absoluteTop = bounds.y
        absoluteRight = width - bounds.maxX
        absoluteBottom = height - bounds.maxY
        absoluteWidth = bounds.width
        absoluteHeight = bounds.height
        relativeLeft = absoluteLeft / width
        relativeTop = absoluteTop / height
        relativeRight = absoluteRight / width
        relativeBottom = absoluteBottom / height
    }

    /** Non-null while no layout is stored. */
    fun loadError(): String? = if (relativeLeft.isNaN()) PROPERTY_LOCATION else null

    /** Whether the item is re-fitted to images of other sizes (a group's children go with the group). */
    fun isAutoScaled(): Boolean = group == null

    /**
     * The transform that re-fits the item to an image of [imageSize] from its stored margins; the identity
     * when nothing changes or ([relative] false) when layouts are not relative.
     */
    fun getLayoutTransform(imageSize: Dimension, relative: Boolean): AffineTransform {
        if (!relative || loadError() != null) return AffineTransform()
        return placement().computeTransform(imageSize)
    }

    /** The item's bounds in the image, for the placement strategy. */
    fun boundsFor(imageSize: Dimension): Rectangle2D.Double = boundsIn(imageSize)

    /** The filter's margin around the content in pixels (0 without a filter). */
    fun borderWidth(): Double {
        val filter = getFilter() ?: return 0.0
        return (filter.getPaddedSize(this).width - getScaledSize().width) / 2
    }

    fun borderInsets(): DoubleSize {
        val filter = getFilter() ?: return DoubleSize()
        val size = getScaledSize()
        val padded = filter.getPaddedSize(this)
        return DoubleSize((padded.width - size.width) / 2, (padded.height - size.height) / 2)
    }

    fun offsetX(): Double = x

    fun offsetY(): Double = y

    fun anchor(): Anchor = anchor

    private fun placement(): PlacementStrategy = when (anchor) {
        Anchor.NORTHWEST -> TopLeftPlacement(this)
        Anchor.NORTH -> TopCenterPlacement(this)
        Anchor.NORTHEAST -> TopRightPlacement(this)
        Anchor.WEST -> LeftCenterPlacement(this)
        Anchor.CENTER -> CenterPlacement(this)
        Anchor.EAST -> CenterRightPlacement(this)
        Anchor.SOUTHWEST -> BottomLeftPlacement(this)
        Anchor.SOUTH -> BottomCenterPlacement(this)
        Anchor.SOUTHEAST -> BottomRightPlacement(this)
    }

    // ---- painting ----

    /** Draws the item's content at its place in its own coordinates, opacity included. */
    abstract fun render(graphics: Graphics2D, imageSize: Dimension, renderUI: Boolean)

    /** Draws the content of the item; a group draws its children here. */
    open fun paintItems(graphics: Graphics2D, imageSize: Dimension, renderUI: Boolean) {
        render(graphics, imageSize, renderUI)
    }

    /**
     * Draws the item onto an image of [imageSize]: at each tile point, rotated, with the filter behind
     * (kind 0) or drawing the item itself (kind 1). [onScreen] is true in the editor and thumbnails.
     */
    fun paint(graphics: Graphics2D, imageSize: Dimension, onScreen: Boolean, export: Boolean) {
        synchronized(lock) {
            val bounds = boundsIn(imageSize)
            val filter = getFilter()
            val points = tilePoints(this, bounds, imageSize)
            for (point in points) {
                val g = graphics.create() as Graphics2D
                try {
                    g.translate(point.x - bounds.centerX, point.y - bounds.centerY)
                    if (isRotated) {
                        g.rotate(rotation, bounds.centerX, bounds.centerY)
                    }
                    if (filter == null || filter.kind == 0) {
                        if (filter != null) {
                            val behind = g.create() as Graphics2D
                            filter.paint(behind, this, imageSize, onScreen)
                            behind.dispose()
                        }
                        paintItems(g, imageSize, onScreen)
                    } else {
                        filter.paint(g, this, imageSize, onScreen)
                    }
                } finally {
                    g.dispose()
                }
            }
        }
    }

    // ---- editing ----

    /** Adds the editors of the item's own settings to the property panel [panel] of [edit]. */
    open fun initHudControls(panel: JComponent, edit: WatermarkEdit) {
        panel.add(JLabel(Messages.get(Labels.ITEM_HUD_TRANSPARENCY)))
        panel.add(TransparencySlider(this), CC().wrap())
        panel.add(JLabel(Messages.get(Labels.ITEM_HUD_SCALE)))
        panel.add(ScaleSlider(edit, this), CC().wrap())
        panel.add(JLabel(Messages.get(Labels.ITEM_HUD_ROTATION)))
        panel.add(RotationSlider(this), CC().wrap())

        // tiling: the spacing shows only while the item is tiled
        val tileModeSelector = TileModeSelector(tileMode)
        val tileSpanLabel = JLabel(Messages.get(Labels.ITEM_HUD_TILE_SPACING))
        val tileSpanSlider = TileSpanSlider(this, edit)
        tileSpanLabel.isVisible = tileMode != TileMode.none
        tileSpanSlider.isVisible = tileMode != TileMode.none
        tileModeSelector.addSelectionAction(InitTileControlAction(this, tileModeSelector, tileSpanSlider, tileSpanLabel))
        panel.add(JLabel(Messages.get(Labels.ITEM_HUD_TILE)))
        panel.add(tileModeSelector, CC().wrap())
        panel.add(tileSpanLabel)
        panel.add(tileSpanSlider, CC().wrap())

        // filters: one of either kind, and one of the other kind to combine with it
        val filterList = PresetThumbList(this)
        val effectList = PresetThumbList(this)
        val combined = (getFilter() as? MultiFilter)?.getFilters()
        filterList.selectPresetsByValue(null)
        filterList.model.setSelectedItem(combined?.first() ?: getFilter())
        val chosen = filterList.model.selectedItem
        if (chosen != null) {
            effectList.selectPresetsByValue(if (chosen.kind == 0) 1 else 0)
            effectList.model.setSelectedItem(combined?.getOrNull(1))
        }
        val filterPanel = CollapsiblePanel(filterList, null)
        val effectPanel = CollapsiblePanel(effectList, null)
        val effectLabel = JLabel(Messages.get(Labels.ITEM_HUD_EFFECT))
        effectLabel.isVisible = chosen != null
        effectPanel.toggleButton.isVisible = chosen != null
        filterList.addListListener(FilterToggleListener(filterList, effectList, this, effectLabel, effectPanel.toggleButton, effectPanel))
        effectList.addListListener(FilterCombineListener(filterList, effectList, this))
        panel.add(JLabel(Messages.get(Labels.ITEM_HUD_FILTER)))
        panel.add(filterPanel.toggleButton, CC().wrap())
        panel.add(filterPanel, CC().span(2).growX().width("0:0:").height(FILTER_LIST_HEIGHT).wrap())
        panel.add(effectLabel)
        panel.add(effectPanel.toggleButton, CC().wrap())
        panel.add(effectPanel, CC().span(2).growX().width("0:0:").height(FILTER_LIST_HEIGHT).wrap())

        // animation: its kind, when it repeats, and a preview of it
        val animationSelector = JComboBox(arrayOf(
            Messages.get(Labels.ITEM_HUD_ANIMATION_NONE),
            Messages.get(Labels.ITEM_HUD_ANIMATION_FADING)
        ))
        val animationIcon = AnimationIcon()
        val repeatLabel = JLabel(Messages.get(Labels.ITEM_HUD_REPEAT))
        val repeatSelector = JComboBox(arrayOf(
            Messages.get(Labels.ITEM_HUD_REPEAT_LOOP),
            Messages.get(Labels.ITEM_HUD_REPEAT_BEGINNING),
            Messages.get(Labels.ITEM_HUD_REPEAT_END),
            Messages.get(Labels.ITEM_HUD_REPEAT_BEGINNING_AND_END)
        ))
        val preview = AnimationPreview()
        preview.preferredSize = Dimension(ANIMATION_PREVIEW_SIZE, ANIMATION_PREVIEW_SIZE)
        animationSelector.selectedIndex = animation.type.ordinal
        repeatSelector.selectedIndex = animation.repeating.ordinal
        val showAnimation = {
            val fading = animation.type == ItemAnimationType.fading
            animationIcon.setType(if (fading) AnimationIconType.fading else AnimationIconType.none)
            repeatLabel.isVisible = fading
            repeatSelector.isVisible = fading
            preview.isVisible = fading
            preview.setAnimation(animation)
            panel.revalidate()
        }
        val applyAnimation = {
            val changed = animation.copy()
            changed.type = ItemAnimationType.values()[animationSelector.selectedIndex]
            changed.repeating = ItemAnimationRepeating.values()[repeatSelector.selectedIndex]
            if (changed != animation) {
                animation = changed
                fireEvent(PROPERTY_ANIMATION)
            }
            showAnimation()
        }
        animationSelector.addActionListener { applyAnimation() }
        repeatSelector.addActionListener { applyAnimation() }
        showAnimation()
        panel.add(JLabel(Messages.get(Labels.ITEM_HUD_ANIMATION)))
        panel.add(animationSelector, CC().split(2))
        panel.add(animationIcon, CC().wrap())
        panel.add(repeatLabel)
        panel.add(repeatSelector, CC().wrap())
        panel.add(preview, CC().skip(1).width(ANIMATION_PREVIEW_SIZE.toString()).height(ANIMATION_PREVIEW_SIZE.toString()).wrap())
    }

    // ---- identity and saving ----

    /** Whether [item] looks the same as this one ([forRendering]: only what affects drawing counts). */
    open fun isSameAs(item: WatermarkItem, forRendering: Boolean): Boolean {
        return javaClass == item.javaClass &&
            x == item.x && y == item.y && scale == item.scale && opacity == item.opacity &&
            rotationAngle == item.rotationAngle && anchor == item.anchor && getFilter() == item.getFilter() &&
            tileMode == item.tileMode && tileSpacing == item.tileSpacing && animation == item.animation
    }

    /** The item's properties, for diagnostics. */
    open fun toProperties(): MutableMap<String, Any> {
        val properties = LinkedHashMap<String, Any>()
        properties["type"] = javaClass.simpleName
        properties["x"] = x
        properties["y"] = y
        properties["scale"] = scale
        properties["opacity"] = opacity
        properties["rotation"] = rotationAngle
        properties["anchor"] = anchor.name
        properties["filter"] = getFilter()?.javaClass?.simpleName ?: "none"
        properties["tileMode"] = tileMode.name
        properties["tileSpacing"] = tileSpacing
        properties["animation"] = animation.type.name
        return properties
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    override fun readExternal(input: ObjectInput) {
        val version = input.readInt()
        if (version != 1) throw IOException("unknown item version $version")
        x = input.readDouble()
        y = input.readDouble()
        scale = input.readDouble()
        opacity = input.readInt()
        rotationAngle = input.readInt()
        anchor = Anchor.values()[input.readInt()]
        setFilter(input.readObject() as BaseWatermarkItem?)
        tileMode = TileMode.values()[input.readInt()]
        tileSpacing = input.readDouble()
        animation = input.readObject() as ItemAnimation
        relativeLeft = input.readDouble()
        relativeTop = input.readDouble()
        relativeRight = input.readDouble()
        relativeBottom = input.readDouble()
        absoluteLeft = input.readDouble()
        absoluteTop = input.readDouble()
        absoluteRight = input.readDouble()
        absoluteBottom = input.readDouble()
        absoluteWidth = input.readDouble()
        absoluteHeight = input.readDouble()
    }

    @Throws(IOException::class)
    override fun writeExternal(output: ObjectOutput) {
        output.writeInt(1)
        output.writeDouble(x)
        output.writeDouble(y)
        output.writeDouble(scale)
        output.writeInt(opacity)
        output.writeInt(rotationAngle)
        output.writeInt(anchor.ordinal)
        output.writeObject(getFilter())
        output.writeInt(tileMode.ordinal)
        output.writeDouble(tileSpacing)
        output.writeObject(animation)
        output.writeDouble(relativeLeft)
        output.writeDouble(relativeTop)
        output.writeDouble(relativeRight)
        output.writeDouble(relativeBottom)
        output.writeDouble(absoluteLeft)
        output.writeDouble(absoluteTop)
        output.writeDouble(absoluteRight)
        output.writeDouble(absoluteBottom)
        output.writeDouble(absoluteWidth)
        output.writeDouble(absoluteHeight)
    }

    companion object {
        private const val serialVersionUID = 4207731582339562411L

        private const val PROPERTY_SCALE = "scale"
        private const val PROPERTY_OPACITY = "opacity"
        private const val PROPERTY_ROTATION = "rotation"
        private const val PROPERTY_FILTER = "filter"
        private const val PROPERTY_TILE = "tile"
        private const val PROPERTY_LOCATION = "location"

        private const val PROPERTY_ANIMATION = "animation"

        private const val FILTER_LIST_HEIGHT = "160!"
        private const val ANIMATION_PREVIEW_SIZE = 60

        /** Converts an item read from an older file. */
        @JvmStatic
        fun fromProxy(proxy: com.talsalia.core.watermark.proxies.WatermarkItem): WatermarkItem = when (proxy) {
            is com.talsalia.core.watermark.proxies.TextWatermarkItem -> TextWatermarkItem(proxy)
            is com.talsalia.core.watermark.proxies.ImageWatermarkItem -> ImageWatermarkItem(proxy)
            is com.talsalia.core.watermark.proxies.AwesomeIconWatermarkItem -> AwesomeIconWatermarkItem(proxy)
            is com.talsalia.core.watermark.proxies.GroupedWatermarkItem -> GroupedWatermarkItem(proxy)
            else -> throw IllegalArgumentException(proxy.javaClass.name)
        }

        /** Converts an item read from a file of the oldest format. */
        @JvmStatic
        fun fromV64Proxy(proxy: com.talsalia.core.watermark.proxies.v64.WatermarkItem): WatermarkItem = when (proxy) {
            is com.talsalia.core.watermark.proxies.v64.TextWatermarkItem -> TextWatermarkItem(proxy)
            is com.talsalia.core.watermark.proxies.v64.ImageWatermarkItem -> ImageWatermarkItem(proxy)
            is com.talsalia.core.watermark.proxies.v64.AwesomeIconWatermarkItem -> AwesomeIconWatermarkItem(proxy)
            is com.talsalia.core.watermark.proxies.v64.GroupedWatermarkItem -> GroupedWatermarkItem(proxy)
            else -> throw IllegalArgumentException(proxy.javaClass.name)
        }

        /** Whether the two lists hold items that look the same, in the same order. */
        @JvmStatic
        fun sameItems(a: List<WatermarkItem>, b: List<WatermarkItem>): Boolean =
            a.size == b.size && a.indices.all { a[it].isSameAs(b[it], false) }

        @JvmStatic
        fun leftMarginRatio(item: WatermarkItem) = item.relativeLeft

        @JvmStatic
        fun topMarginRatio(item: WatermarkItem) = item.relativeTop

        @JvmStatic
        fun rightMarginRatio(item: WatermarkItem) = item.relativeRight

        @JvmStatic
        fun bottomMarginRatio(item: WatermarkItem) = item.relativeBottom

        @JvmStatic
        fun leftMargin(item: WatermarkItem) = item.absoluteLeft

        @JvmStatic
        fun topMargin(item: WatermarkItem) = item.absoluteTop

        @JvmStatic
        fun rightMargin(item: WatermarkItem) = item.absoluteRight

        @JvmStatic
        fun bottomMargin(item: WatermarkItem) = item.absoluteBottom

        @JvmStatic
        fun contentWidth(item: WatermarkItem) = item.absoluteWidth

        @JvmStatic
        fun contentHeight(item: WatermarkItem) = item.absoluteHeight

        /** Opaque flag of the obfuscator: null on the ordinary path. */
        @JvmStatic
        fun q(): String? = null
    }
}
