/*
 * Models a text watermark item: it holds the text, color, font, style, alignment and line spacing,
 * turns them into glyph outlines, and paints those outlines scaled and placed inside the visible
 * area. Text flows from `text` through `displayText`, which expands angle-bracket tags using the
 * loaded image's metadata, then through `getLines` and `buildOutline` into a cached `ShapeGroup`
 * that `render`, `getScaledSize` and `setSize` all read. Every setter that changes text,
 * alignment, line height or font calls `invalidate()` and fires a change event, while the outline,
 * line and font caches check their own keys on each read. The HUD builder wires Swing controls
 * back into these same setters, and `readExternal`/`writeExternal` store the fields in one fixed
 * versioned order. String constants are looked up at run time through `decodeString` in the
 * companion.
 */
package com.talsalia.core.watermark.items

import com.talsalia.reportException
import com.talsalia.core.AppRegistry
import com.talsalia.core.AwesomeIcon
import com.talsalia.core.ColorChooserPanel
import com.talsalia.core.GlyphIcon
import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.core.RuntimeFlags
import com.talsalia.core.TextUtil
import com.talsalia.core.controls.CollapsiblePanel
import com.talsalia.core.controls.FloatValueSlider
import com.talsalia.core.controls.LayoutConstants
import com.talsalia.core.controls.PropertyNavigator
import com.talsalia.core.controls.ToggleButtons
import com.talsalia.core.controls.fontthumblist.FontDescriptor
import com.talsalia.core.controls.fontthumblist.FontSelection
import com.talsalia.core.controls.fontthumblist.FontThumbList
import com.talsalia.core.controls.fontthumblist.buildFontPanel
import com.talsalia.core.controls.fontthumblist.FontRegistry
import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.imaging.ColorUtils
import com.talsalia.core.imaging.ShapeGroup
import com.talsalia.core.imaging.DoubleSize
import com.talsalia.core.imaging.ImageData
import com.talsalia.core.imaging.LineOutline
import com.talsalia.core.watermark.ImageListener
import net.miginfocom.layout.CC
import java.awt.Color
import java.awt.Dimension
import java.awt.Font
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.event.ActionEvent
import java.awt.font.FontRenderContext
import java.awt.font.TextLayout
import java.awt.geom.AffineTransform
import java.awt.geom.Rectangle2D
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.event.ChangeEvent
import javax.swing.text.BadLocationException
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

open class TextWatermarkItem : WatermarkItem, ImageListener, Colorable {

    /**
     * Nullable, but `getColor()` turns null into white, so readers going through the getter never
     * see null.
     */
    private var color: Color? = java.awt.Color.WHITE
    /**
     * Metadata of the current image, set by `onImageLoaded`; while null, `displayText` returns the
     * raw text without expanding tags.
     */
    private var meta: ImageData? = null
    private var text: String = decodeString(-11752, -14141)
    private var font: FontDescriptor? = null
    /**
     * Index into the font descriptor's styles; `resetFontAndAlignment` and `writeExternal` force
     * it back to 0 when it is not below the descriptor's visible style count.
     */
    private var fontStyleIndex: Int = 0
    /**
     * Holds one of the companion alignment constants (2, 0 or 4), not the 0..2 toggle index used
     * by the HUD.
     */
    private var horizontalAlignment = HORIZONTAL_ALIGNMENT_LEFT
    /**
     * Distance between lines.
     */
    private var lineHeight = 1f
    /**
     * Reused across `render` calls and reset to the current scale each time, so a frame does not
     * allocate a new transform.
     */
    private var paintTx: AffineTransform? = null
    /**
     * Result of the last `getLines` split, keyed by `cachedLinesText`; the same list instance is
     * cleared and refilled, so callers holding it see later contents.
     */
    private val cachedLines: MutableList<String> = ArrayList()
    private var cachedLinesText: String? = null
    /**
     * Memo for `displayText`, valid while both the source text and the metadata instance match the
     * two fields that follow.
     */
    private var cachedRenderingText = ""
    private var cachedRenderingTextText = ""
    private var cachedRenderingTextMeta: ImageData? = null
    /**
     * Memo for `getRenderingFont`, valid while the descriptor instance and style index match.
     */
    private var cachedRenderingFont: Font? = null
    private var cachedRenderingFontDescriptor: FontDescriptor? = null
    private var cachedRenderingFontStyleIndex = 0
    /**
     * Outline built with a paint transform; its key is text, transform copy, font, alignment and
     * line height.
     */
    private var cachedOutline: ShapeGroup? = null
    private var cachedOutlineText: String? = null
    private var cachedOutlineTx: AffineTransform? = null
    private var cachedOutlineFont: Font? = null
    private var cachedOutlineAlignment = 0
    private var cachedOutlineLineHeight = 0f
    /**
     * Separate memo for the untransformed outline used for size calculations, so sizing and
     * painting do not evict each other's cache.
     */
    private var cachedOutline0Tx: ShapeGroup? = null
    private var cachedOutlineText0Tx: String? = null
    private var cachedOutlineFont0Tx: Font? = null
    private var cachedOutlineAlignment0Tx = 0
    private var cachedOutlineLineHeight0Tx = 0f

    /**
     * Starts from fixed defaults; since `font` is still null here, `setFont` skips its
     * width-preserving rescale on this first call.
     */
    constructor() : super() {
        setText(decodeString(-11752, -14141))
        setColor(Color.WHITE)
        setHorizontalAlignment(HORIZONTAL_ALIGNMENT_LEFT)
        setLineHeight(1f)
        setFont(DefaultFontProvider.getDefaultFont(), 0)
    }

    /**
     * Copy constructor: each setter fires its own change event, and `copyBaseFrom` runs last to
     * bring over the base item state.
     */
    constructor(item: TextWatermarkItem) : super(item) {
        text = decodeString(-11775, 29045)
        setText(item.text)
        setColor(item.getColor())
        setHorizontalAlignment(item.horizontalAlignment)
        setLineHeight(item.lineHeight)
        setFont(item.font, item.fontStyleIndex)
        copyBaseFrom(item)
    }

    /**
     * Built from a proxy object; the font is assigned directly rather than through `setFont`, so
     * no rescale happens, and `resetFontAndAlignment` then swaps in a registered descriptor and
     * clamps the style index.
     */
    constructor(proxyItem: com.talsalia.core.watermark.proxies.TextWatermarkItem) : super(proxyItem) {
        setColor(proxyItem.color)
        setText(proxyItem.text)
        font = proxyItem.font
        fontStyleIndex = proxyItem.styleIndex
        setHorizontalAlignment(proxyItem.horizontalAlignment)
        setLineHeight(proxyItem.lineHeight)
        resetFontAndAlignment()
    }

    /**
     * Same steps as the other proxy constructor, for the proxy type in the `v64` package.
     */
    constructor(proxyItem: com.talsalia.core.watermark.proxies.v64.TextWatermarkItem) : super(proxyItem) {
        setColor(proxyItem.color)
        setText(proxyItem.text)
        font = proxyItem.font
        fontStyleIndex = proxyItem.styleIndex
        setHorizontalAlignment(proxyItem.horizontalAlignment)
        setLineHeight(proxyItem.lineHeight)
        resetFontAndAlignment()
    }

    /**
     * Returns actually selected font;
     * rendering font may be different if style is not supported.
     */
    fun getFont() = font

    /**
     * Returns the raw text with tags unexpanded; `displayText` gives the rendered form.
     */
    fun getText() = text

    fun setText(text: String) {
        // Compares with `TextUtil.sameText`, so text that this helper treats as equal causes no
        // invalidation and no event.
        if (!TextUtil.sameText(this.text, text)) {
            this.text = text
            invalidate()
            fireEvent(decodeString(-11726, 29350))
        }
    }

    /**
     * True only when the expanded text still has two or more lines after leading and trailing
     * empty lines are removed.
     */
    fun isMultiLine() = getLines().size > 1

    fun getFontSelection() = FontSelection(font, fontStyleIndex)

    fun applyFontSelection(selection: FontSelection) {
        setFont(selection.font, selection.styleIndex)
    }

    override fun isReadOnly() = false

    override fun hasColor() = true

    /**
     * Null falls back to white, so an item whose color was set to null compares and paints as
     * white.
     */
    override fun getColor(): Color? = color ?: Color.WHITE

    override fun setColor(color: Color?) {
        if (this.color != color) {
            // No `invalidate()` here, because color is not part of any outline cache key; it is
            // applied only when painting.
            this.color = color
            fireEvent(decodeString(-11751, -22261))
        }
    }

    /**
     * Sets horizontal alignment (one of [HORIZONTAL_ALIGNMENT_LEFT], [HORIZONTAL_ALIGNMENT_CENTER],
     * [HORIZONTAL_ALIGNMENT_RIGHT]).
     *
     * @throws IllegalArgumentException if argument is not within the allowed range
     */
    fun setHorizontalAlignment(alignment: Int) {
        // Validation runs before any state changes, so a bad value leaves the item as it was.
        if (alignment != HORIZONTAL_ALIGNMENT_LEFT && alignment != HORIZONTAL_ALIGNMENT_CENTER && alignment != HORIZONTAL_ALIGNMENT_RIGHT) {
            throw IllegalArgumentException(decodeString(-11736, 25710))
        }
        if (horizontalAlignment != alignment) {
            horizontalAlignment = alignment
            invalidate()
            fireEvent(decodeString(-11755, 3941))
        }
    }

    /**
     * A float value between `0` and `2`.
     * For example, value of `0` makes lines stick together.
     *
     * @throws IllegalArgumentException if argument is not within the allowed range [0..2]
     */
    fun setLineHeight(height: Float) {
        // Both ends are allowed, so 0 and 2 pass.
        if (height < 0 || height > 2) {
            throw IllegalArgumentException(decodeString(-11749, -15394))
        }
        if (lineHeight != height) {
            lineHeight = height
            invalidate()
            fireEvent(decodeString(-11733, -3714))
        }
    }

    /**
     * Delegates to the copy constructor, so the copy gets its own caches rather than sharing this
     * item's.
     */
    override fun copy(): TextWatermarkItem {
        return TextWatermarkItem(this)
    }

    /**
     * Compares base state first, then text, color through `getColor()` (null equals white), font,
     * style, alignment, and line heights that differ by at most 0.01.
     */
    override fun isSameAs(item: WatermarkItem, forRendering: Boolean): Boolean {
        if (item !is TextWatermarkItem) {
            return false
        }
        if (!super.isSameAs(item, forRendering)) {
            return false
        }
        if (!TextUtil.sameText(text, item.text)) {
            return false
        }
        if (getColor() != item.getColor()) {
            return false
        }
        if (font != item.font) {
            return false
        }
        if (fontStyleIndex != item.fontStyleIndex) {
            return false
        }
        if (horizontalAlignment != item.horizontalAlignment) {
            return false
        }
        return abs(lineHeight - item.lineHeight) <= 0.01
    }

    fun setFont(font: FontDescriptor?, fontStyleIndex: Int) {
        // Compares the descriptor by identity, so an equal but distinct descriptor still counts as
        // a change and runs the rescale.
        if (this.font === font && this.fontStyleIndex == fontStyleIndex) {
            return
        }

        // must be called before font is assigned
        val origUnscaledSize = if (this.font != null) getScaledSize() else null
        // The current size was read above while the old font was still in place; reading it after
        // this assignment would measure the new font and the width ratio would always be 1.
        this.font = font
        this.fontStyleIndex = fontStyleIndex
        // A null font is replaced with the default descriptor and style 0, so `font` stays
        // non-null after this method.
        if (this.font == null) {
            this.font = DefaultFontProvider.getDefaultFont()
            this.fontStyleIndex = 0
        }
        invalidate()
        // Example: width 200 at scale 1.0 with the old font and 250 with the new one gives scale
        // 1.0 * 200 / 250 = 0.8, so the item is drawn 200 wide again; a zero width on either side
        // skips the rescale.
        if (origUnscaledSize != null && origUnscaledSize.width > 0) {
            val newUnscaledSize = getScaledSize()
            if (newUnscaledSize.width > 0) {
                // rescale so that the item keeps its width with the new font
                scale = scale * origUnscaledSize.width / newUnscaledSize.width
            }
        }
        fireEvent(decodeString(-11746, 15126))
    }

    /**
     * Goes through `setFont` with the same descriptor, so a style change also keeps the item's
     * width.
     */
    fun setFontStyleIndex(fontStyleIndex: Int) {
        setFont(font, fontStyleIndex)
    }

    override fun onImageLoaded(meta: ImageData) {
        // An equal metadata object is ignored, so the caches stay as they are.
        if (this.meta == meta) {
            return
        }
        this.meta = meta
        invalidate()
        // Clearing the remembered source text makes the next `displayText` call expand tags again
        // against the new metadata.
        cachedRenderingTextText = ""
    }

    override fun initHudControls(panel: JComponent, layout: WatermarkEdit) {
        // text
        val textLabel = JLabel(Messages.get(Labels.ITEM_HUD_TEXT))
        // One-row text area inside a scroll pane; typing reaches the item through the document
        // listener added below, not through a direct call.
        val textEditor = JTextArea(null, text, 1, 0)
        val scrollPane = JScrollPane(textEditor)
        scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
        scrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
        val addSymbolButton = JButton(Messages.get(Labels.ITEM_HUD_ADD_SYMBOL))

        // alignment
        val alignmentLabel = JLabel(Messages.get(Labels.ITEM_HUD_HORIZONTAL_ALIGNMENT))
        val alignmentEditor: ToggleButtons
        alignmentEditor = ToggleButtons(listOf(
                GlyphIcon(AwesomeIcon.AlignLeft, 14),
                GlyphIcon(AwesomeIcon.AlignCenter, 14),
                GlyphIcon(AwesomeIcon.AlignRight, 14)
        ))

        // line height
        val lineHeightLabel = JLabel(Messages.get(Labels.ITEM_HUD_LINE_HEIGHT))
        // Slider range matches the 0..2 range that `setLineHeight` accepts.
        val lineHeightSlider = FloatValueSlider(lineHeight, 0f, 2f)

        // SetMultileEditorsVisible
        val setMultileEditorsVisible: () -> Unit = {
            val multiLine = isMultiLine()
            alignmentLabel.isVisible = multiLine
            alignmentEditor.isVisible = multiLine
            lineHeightLabel.isVisible = multiLine
            lineHeightSlider.isVisible = multiLine
            panel.revalidate()
        }

        // content
        val contentListener = TextAreaDocumentListener(
                textEditor,
                this,
                alignmentEditor,
                setMultileEditorsVisible,
                scrollPane
        )
        textEditor.document.addDocumentListener(contentListener)
        panel.add(textLabel)
        // The height string is `(200 / 3)`, which integer division turns into 66.
        panel.add(scrollPane, CC().wrap().width(LayoutConstants.MAX_WIDTH + "").height((200 / 3).toString() + ""))
        addSymbolButton.addActionListener { insertMenu(addSymbolButton, this, textEditor, it) }
        panel.add(addSymbolButton, CC().skip(1).wrap())

        // alignment
        when (horizontalAlignment) {
            Companion.HORIZONTAL_ALIGNMENT_CENTER ->
                alignmentEditor.select(1)
            Companion.HORIZONTAL_ALIGNMENT_LEFT ->
                alignmentEditor.select(0)
            Companion.HORIZONTAL_ALIGNMENT_RIGHT ->
                alignmentEditor.select(2)
        }
        // Added after the initial `select` call.
        alignmentEditor.addSelectionListener { applyAlignment(this, it) }

        // line height
        lineHeightSlider.tickModel.snapValues.add(50)
        lineHeightSlider.addChangeListener { onSliderChanged(this, lineHeightSlider, it) }
        setMultileEditorsVisible()
        panel.add(alignmentLabel)
        panel.add(alignmentEditor, CC().wrap().height(addSymbolButton.preferredSize.height.toString() + ""))
        panel.add(lineHeightLabel)
        panel.add(lineHeightSlider, CC().wrap())

        // style
        val fontList = buildFontPanel(this)
        // `buildFontPanel` returns either a `FontThumbList` or a container whose first child is
        // one; both cases give the list used for focus and refresh.
        val scroller = if (fontList is FontThumbList) {
            fontList
        } else {
            fontList.getComponent(0) as FontThumbList
        }
        val styleSelector: Colorable = this
        val fontColorChooser = ColorChooserPanel(styleSelector)
        val fontLabel: CollapsiblePanel
        val colorLabel: CollapsiblePanel
        val fontButton: JButton
        val colorButton: JButton
        fontLabel = CollapsiblePanel(fontList, null)
        colorLabel = CollapsiblePanel(fontColorChooser as JComponent, null)
        fontButton = fontLabel.toggleButton
        colorButton = colorLabel.toggleButton
        // Opening the font section refreshes the thumbnail list for this item and moves keyboard
        // focus into it.
        fontLabel.setToggleListener { FontUpdater(scroller, this)(true); scroller.requestFocusInWindow() }
        // Navigators step through all text items, or all colorable items, in the editor, reading
        // and writing each one through the companion getter and setter pairs.
        val fontProperty = layout.editor.itemsOfType(TextWatermarkItem::class.java)
        val colorProperty = layout.editor.itemsOfType(Colorable::class.java)
        val fontNavigator = PropertyNavigator(fontProperty, this, Companion::fontSelectionOf, Companion::applyFontSelectionTo)
        val colorNavigator = PropertyNavigator(colorProperty, this, Companion::readColor, Companion::writeColor)
        panel.add(JLabel(Messages.get(Labels.ITEM_HUD_FONT)))
        panel.add(fontButton, CC().split(2))
        panel.add(fontNavigator, CC().wrap().gapLeft(LayoutConstants.SPACING_SMALL))
        panel.add(fontLabel, CC().span(2).wrap())
        panel.add(JLabel(Messages.get(Labels.ITEM_HUD_COLOR)))
        panel.add(colorButton, CC().split(2))
        panel.add(colorNavigator, CC().wrap().gapLeft(LayoutConstants.SPACING_SMALL))
        panel.add(colorLabel, CC().span(2).wrap())
        // Base class controls are added after the text-specific ones, so they appear below them in
        // the panel.
        super.initHudControls(panel, layout)
    }

    override fun render(g: Graphics2D, visibleArea: Dimension, forHud: Boolean) {
        var paintTx: AffineTransform? = paintTx
        if (paintTx == null) {
            paintTx = AffineTransform()
            this.paintTx = paintTx
        }
        // Only uniform scale is put in the transform; placement comes from `fitToBounds` below.
        paintTx.setToScale(scale, scale)
        // Returns early when no outline is available, leaving the graphics state untouched.
        val outline = getOutline(paintTx) ?: return
        val b = fitToBounds(visibleArea, outline.rectangle) as Rectangle2D
        val color: Color
        // The empty-item placeholder is painted in red; otherwise the item color gets alpha from
        // `alpha`, for example 0.5 * 255 = 127.5, rounded to 128.
        if (emptyText == displayText) {
            color = Color.red
        } else {
            color = ColorUtils.withAlpha(getColor(), (alpha * 255).roundToInt())
        }
        g.color = color
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        outline.drawAll(g, b.x, b.y)
    }

    /**
     * Scales the fresh `DoubleSize` from `getUnscaledSize` in place, which is why that method has
     * to return a new instance.
     */
    override fun getScaledSize(): DoubleSize {
        val unscaled = getUnscaledSize()
        unscaled.width *= scale
        unscaled.height *= scale
        return unscaled
    }

    override fun setSize(d: DoubleSize) {
        // Only the requested width is used; height follows from the text's own aspect ratio.
        scale = d.width / getUnscaledSize().width
    }

    /**
     * Example: "\nA \r\n\nB\n" gives "", "A", "", "B" during the scan; the leading empty line is
     * then removed, leaving "A", "", "B".
     */
    fun getLines(): List<String> {
        val text = displayText
        if (cachedLinesText != text) {
            cachedLinesText = text
            cachedLines.clear()
            val line = StringBuilder()
            for (c in text) {
                if (c == '\n') {
                    // Trailing whitespace is trimmed from each line, and carriage returns are
                    // skipped, so CRLF and LF text split the same way.
                    cachedLines.add(line.toString().trimEnd())
                    line.setLength(0)
                } else if (c != '\r') {
                    line.append(c)
                }
            }
            // A final segment is kept only when non-empty, so text ending in a newline does not
            // add an empty last line.
            if (line.isNotEmpty()) {
                cachedLines.add(line.toString().trimEnd())
            }

            // trim empty lines
            while (cachedLines.isNotEmpty() && cachedLines.last().isEmpty()) {
                cachedLines.removeAt(cachedLines.size - 1)
            }
            while (cachedLines.isNotEmpty() && cachedLines.first().isEmpty()) {
                cachedLines.removeAt(0)
            }
        }
        return cachedLines
    }

    /**
     * Expands `<command>` tags against the image metadata; empty source text gives the localized
     * placeholder, and with no metadata the raw text is returned.
     */
    val displayText: String
        get() {
            val text = text
            if (TextUtil.isEmpty(text)) {
                return emptyText
            }
            val meta = meta
                    ?: return text
            // Metadata is compared by identity, so a different but equal metadata instance still
            // forces a fresh expansion.
            if (cachedRenderingTextText == text && meta === cachedRenderingTextMeta) {
                return cachedRenderingText
            }
            cachedRenderingTextMeta = meta
            cachedRenderingTextText = text
            val n = text.length
            // Sized at twice the source length as a guess, since expansions are usually longer
            // than the tags they replace.
            val copy = StringBuilder(2 * n)
            var pos = -1
            val directoryName = meta.fileName
            val date = meta.date
            val index = meta.index
            while (true) {
                val start = text.indexOf('<', pos + 1)
                if (start < 0) {
                    break
                }
                val end = text.indexOf('>', start)
                // A `<` with no `>` after it makes the whole raw text, any earlier tags included,
                // the result, and that result is cached too.
                if (end < 0) {
                    // ignore broken tags
                    return text.also { cachedRenderingText = it }
                }
                // Copies the literal text between the previous tag's `>` and this `<`.
                copy.append(text, pos + 1, start)
                val command = text.substring(start + 1, end)
                val commonArguments = command.split("")
                // The first element of the split command picks the replacement; a command that
                // matches no branch adds nothing, so the tag is dropped from the output.
                when (commonArguments[0]) {
                    // Some branches use the image's own date and others the current date, each
                    // formatted for the default locale.
                    decodeString(-11771, 24997) -> copy.append(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date))
                    decodeString(-11772, 6693) -> copy.append(SimpleDateFormat(decodeString(-11743, 29839), Locale.getDefault()).format(date))
                    decodeString(-11753, 27715) -> copy.append(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(Date()))
                    decodeString(-11734, -19935) -> copy.append(SimpleDateFormat(decodeString(-11722, -14326), Locale.getDefault()).format(Date()))
                    decodeString(-11774, 25358) -> copy.append(DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date))
                    decodeString(-11762, 7112) -> copy.append(extractDigits(directoryName))
                    decodeString(-11732, -11412) -> copy.append(directoryName)
                    // Example: with the argument "001" and image index 4, the number is 1 + 4 = 5,
                    // formatted three wide; an argument that does not parse falls back to start 1
                    // and width 1.
                    decodeString(-11765, 31220) -> {
                        // optional start number; its length sets the zero-padded width
                        var first = 1
                        var digits = 1
                        if (commonArguments.size == 2) {
                            try {
                                first = commonArguments[1].toInt()
                                digits = commonArguments[1].length
                            } catch (e: NumberFormatException) {
                                first = 1
                                digits = 1
                            }
                        }
                        // A negative index means the image has no position, so just the start
                        // number is printed.
                        if (index >= 0) {
                            copy.append(String.format(decodeString(-11745, -14198) + digits + "", first + index))
                        } else {
                            copy.append(String.format(decodeString(-11741, -15400) + digits + "", first))
                        }
                    }
                    decodeString(-11739, 11883) -> copy.append(if (meta.description.isNotEmpty()) meta.description else "")
                    decodeString(-11721, 10147) -> copy.append(if (meta.subject.isNotEmpty()) meta.subject else "")
                    else -> {}
                }
                pos = end
            }
            // Appends whatever follows the last tag.
            if (pos + 1 < text.length) {
                copy.append(text, pos + 1, text.length)
            }
            cachedRenderingText = copy.toString()
            // If tags expanded to nothing, the placeholder is shown instead, so the item never
            // renders as an empty outline from this path.
            if (TextUtil.isEmpty(cachedRenderingText)) {
                cachedRenderingText = emptyText
            }
            return cachedRenderingText
        }

    /**
     * Collects every digit of `s` in order, dropping all other characters; the empty-string append
     * between digit runs adds nothing, so "a12b3" gives "123".
     */
    private fun extractDigits(s: String): String {
        val n = s.length
        val sb = StringBuilder()
        for (i in 0 until n) {
            val c = s[i]
            if (Character.isDigit(c)) {
                if (sb.isNotEmpty() && !Character.isDigit(s[i - 1])) {
                    sb.append("")
                }
                sb.append(c)
            }
        }
        return sb.toString()
    }

    /**
     * Falls back to the default font when the selected one is not available.
     */
    fun resetFontIfMissing() {
        // A descriptor with no name, or a name the registry cannot find, is swapped for the
        // registry default.
        if (font?.getName() == null || FontRegistry.findFont(font!!.getName()) == null) {
            font = FontRegistry.getDefaultFont()
            fontStyleIndex = 0
            invalidate()
            // Unlike `setFont`, this resets the scale to 1.0 instead of keeping the item's width.
            scale = 1.0
            fireEvent(decodeString(-11748, 21108))
        }
    }

    /**
     * Cached, since the font is used in many places.
     */
    private fun getRenderingFont(): Font {
        // Descriptor identity plus style index form the key; a descriptor that returns null for
        // the style falls back to the registry's fallback font.
        if (cachedRenderingFont != null && cachedRenderingFontDescriptor === font && cachedRenderingFontStyleIndex == fontStyleIndex) {
            return cachedRenderingFont!!
        }
        cachedRenderingFontDescriptor = font
        cachedRenderingFontStyleIndex = fontStyleIndex
        cachedRenderingFont = font?.getFont(fontStyleIndex)
                ?: FontRegistry.getFallbackFont()
        return cachedRenderingFont!!
    }

    /**
     * Creates and returns new dimension instance.
     */
    private fun getUnscaledSize(): DoubleSize {
        // Uses the untransformed outline cache, so sizing never disturbs the outline used for
        // painting.
        val outline = getOutline(null)
        return if (outline == null) {
            // ultimate fallback
            DoubleSize(7.0, 7.0)
        } else {
            val b = outline.rectangle
            DoubleSize(b.width, b.height)
        }
    }

    /**
     * Calculates and returns text outline.
     * `paintTx` can be null, then unscaled outline is returned.
     * Can return zero width outline.
     */
    private fun getOutline(paintTx: AffineTransform?): ShapeGroup? {
        val renderingFont = getRenderingFont()
        val renderingText = displayText
        if (paintTx == null) {
            // Unscaled cache hit needs the same text, the same font instance, the same alignment
            // and the same line height.
            if (cachedOutline0Tx != null && TextUtil.sameText(cachedOutlineText0Tx, renderingText)
                    && cachedOutlineFont0Tx === renderingFont && cachedOutlineAlignment0Tx == horizontalAlignment
                    && cachedOutlineLineHeight0Tx == lineHeight) {
                return cachedOutline0Tx
            }
            cachedOutlineAlignment0Tx = horizontalAlignment
            cachedOutlineLineHeight0Tx = lineHeight
            cachedOutlineText0Tx = renderingText
            cachedOutlineFont0Tx = renderingFont
            cachedOutline0Tx = buildOutline(null, renderingFont)
            return cachedOutline0Tx
        } else {
            // Scaled cache hit also needs an equal transform.
            if (cachedOutline != null && TextUtil.sameText(cachedOutlineText, renderingText)
                    && cachedOutlineTx == paintTx && renderingFont === cachedOutlineFont
                    && cachedOutlineAlignment == horizontalAlignment
                    && cachedOutlineLineHeight == lineHeight) {
                return cachedOutline
            }
            cachedOutlineAlignment = horizontalAlignment
            cachedOutlineLineHeight = lineHeight
            cachedOutlineText = renderingText
            // A clone is stored because `render` keeps mutating the one shared `paintTx`; storing
            // the instance itself would make the key always match the current transform.
            cachedOutlineTx = paintTx.clone() as AffineTransform
            cachedOutlineFont = renderingFont
            cachedOutline = buildOutline(paintTx, renderingFont)
            return cachedOutline
        }
    }

    /**
     * Creates text outline; note: can return empty outline, i.e. with zero width!
     */
    protected open fun buildOutline(paintTx: AffineTransform?, font: Font): ShapeGroup {
        val result = ShapeGroup()
        val lines = getLines()
        // With two or more lines, every line is laid out first so the widest one is known before
        // any line is placed.
        if (lines.size > 1) {
            var maxWidth = 0.0
            val outlines = ArrayList<LineOutline>(lines.size)
            lines.forEach {
                val outline = createLineOutline(paintTx, font, it)
                maxWidth = Math.max(maxWidth, outline.bounds.width)
                outlines.add(outline)
            }
            var yOffset = 0.0
            for (outline in outlines) {
                val xOffset: Double

                xOffset = when (horizontalAlignment) {
                    Companion.HORIZONTAL_ALIGNMENT_CENTER -> (maxWidth - outline.bounds.width) / 2
                    Companion.HORIZONTAL_ALIGNMENT_RIGHT -> maxWidth - outline.bounds.width
                    else -> 0.0
                }
                result.add(
                        outline.shape,
                        xOffset,
                        yOffset
                )
                val visibleHeight = outline.shape.bounds2D.height
                // Only the gap between the layout height and the visible glyph height is scaled:
                // with layout height 20, visible 14 and line height 0.5, the next line starts 3 +
                // 14 = 17 lower, and 0 puts the glyph boxes edge to edge.
                yOffset += (outline.height - visibleHeight) * lineHeight + visibleHeight
            }
        } else {
            // A single line is laid out from `displayText` directly rather than from `getLines()`.
            result.add(createLineOutline(paintTx, font, displayText).shape, 0.0, 0.0)
        }
        return result
    }

    /**
     * If empty line is passed as an argument, a line with a single character is used instead
     * to get approximate semantics for empty lines.
     */
    private fun createLineOutline(paintTx: AffineTransform?, font: Font, line: String): LineOutline {
        return if (line.isEmpty()) {
            // An empty line has no glyphs, so a fixed sample string is laid out only to get a line
            // height, and the shape uses empty bounds.
            val sampleLayout = TextLayout(decodeString(-11737, 11600), font, FontRenderContext(font.transform, true, false))
            var height = sampleLayout.ascent + sampleLayout.descent + sampleLayout.leading
            if (paintTx != null) {
                // The layout is unscaled while the outline is transformed, so the height is
                // multiplied by the transform's x scale to stay in the same units.
                height *= paintTx.scaleX.toFloat()
            }
            LineOutline(ShapeGroup.EMPTY_BOUNDS, height)
        } else {
            var layout = TextLayout(line, font, FontRenderContext(font.transform, true, false))

            // too small layouts are rebuilt with the default font
            val bounds = layout.bounds
            // Layouts under 3 units wide or tall are rebuilt with a font from
            // `FontRegistry.deriveFontBySize` for the current style index.
            if (bounds.width < 3 || bounds.height < 3) {
                val fallback = FontRegistry.deriveFontBySize(fontStyleIndex)
                layout = TextLayout(line, fallback, FontRenderContext(fallback.transform, true, false))
            }

            val outline = layout.getOutline(paintTx)

            // Line height comes from the layout that was actually used, so a rebuilt layout also
            // changes the line spacing.
            var height = layout.ascent + layout.descent + layout.leading
            if (paintTx != null) {
                height *= paintTx.scaleX.toFloat()
            }
            LineOutline(outline, height)
        }
    }

    private fun insertAtCaret(textArea: JTextArea, tag: String) {
        try {
            // Clamps the caret to 0 or more before inserting; inserting into the document also
            // triggers the document listener, which updates the item text.
            val documentPos = max(0, textArea.caretPosition)
            textArea.document.insertString(documentPos, tag, null)
            textArea.grabFocus()
        } catch (e: BadLocationException) {
            // A bad insert position is wrapped and reported rather than thrown to the menu action.
            reportException(RuntimeException(decodeString(-11742, 24299), e))
        }
    }

    /**
     * Adds color, raw text, font and style index to the base class map; the font entry is
     * `toString()` of a possibly null descriptor.
     */
    override fun toProperties(): MutableMap<String, Any> {
        val properties = super.toProperties()
        properties[decodeString(-11728, -19678)] = getColor().toString()
        properties[decodeString(-11766, -31731)] = text
        properties[decodeString(-11748, 21108)] = font.toString()
        properties[decodeString(-11740, -24513)] = fontStyleIndex
        return properties
    }

    /**
     * Replaces the font with an available one (falling back to the default font name, then to the
     * default font) and resets an out-of-range style index.
     */
    private fun resetFontAndAlignment() {
        // Resolution order: the current descriptor's name in the registry, then the default font
        // name, then the registry's default descriptor.
        var fontDescriptor: FontDescriptor?
        if (font?.getName() == null) {
            fontDescriptor = FontRegistry.findFont(getDefaultFontName())
            if (fontDescriptor == null) {
                fontDescriptor = FontRegistry.getDefaultFont()
            }
        } else {
            fontDescriptor = FontRegistry.findFont(font!!.getName())
            if (fontDescriptor == null) {
                fontDescriptor = FontRegistry.findFont(getDefaultFontName())
            }
            if (fontDescriptor == null) {
                fontDescriptor = FontRegistry.getDefaultFont()
            }
        }
        font = fontDescriptor
        // An out-of-range style falls back to 0; only the upper bound is checked here.
        if (fontStyleIndex >= font!!.visibleStyles.size) {
            fontStyleIndex = 0
        }
        if (getColor() == null) {
            setColor(Color.white)
        }
        invalidate()
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    override fun readExternal(input: ObjectInput) {
        super.readExternal(input)
        val version = input.readInt()
        // Only format version 1 is accepted; fields are read in exactly the order `writeExternal`
        // writes them.
        if (version == 1) {
            setColor(input.readObject() as Color)
            // A missing text or font name falls back to a default instead of failing the read.
            setText(input.readObject() as? String ?: decodeString(-11752, -14141))
            var name: String = input.readObject() as? String ?: getDefaultFontName()
            // One specific stored font name is replaced by another before the lookup.
            if (name == decodeString(-11758, -30620)) {
                name = decodeString(-11730, -14212)
            }
            val fontDescriptor = FontRegistry.findFont(name)
            font = fontDescriptor ?: DefaultFontProvider.getDefaultFont()
            fontStyleIndex = input.readInt()
            // Alignment and line height go through their validating setters, so an out-of-range
            // stored value throws `IllegalArgumentException` during the read.
            setHorizontalAlignment(input.readInt())
            setLineHeight(input.readFloat())
            // Runs last so the font and style read above get the same normalization as the proxy
            // constructors.
            resetFontAndAlignment()
        } else {
            throw RuntimeException(decodeString(-11731, -12981) + version + "")
        }
    }

    @Throws(IOException::class)
    override fun writeExternal(output: ObjectOutput) {
        super.writeExternal(output)
        // Normalizes font and style on the item itself before writing, so writing can change the
        // live item.
        if (font == null) {
            font = DefaultFontProvider.getDefaultFont()
        }
        if (fontStyleIndex >= font!!.visibleStyles.size || fontStyleIndex < 0) {
            fontStyleIndex = 0
        }
        // Version tag checked by `readExternal`; the field order after it must stay in step with
        // that method.
        output.writeInt(1)
        output.writeObject(getColor())
        output.writeObject(text)
        output.writeObject(font!!.getName())
        output.writeInt(fontStyleIndex)
        output.writeInt(horizontalAlignment)
        output.writeFloat(lineHeight)
    }

    companion object {
        private const val serialVersionUID = 3992314009002993944L
        /**
         * Alignment values are 2, 0 and 4, stored as these numbers in the serialized form; the HUD
         * maps its 0..2 toggle index onto them in `applyAlignment`.
         */
        private const val HORIZONTAL_ALIGNMENT_LEFT = 2
        private const val HORIZONTAL_ALIGNMENT_CENTER = 0
        private const val HORIZONTAL_ALIGNMENT_RIGHT = 4

        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        // string constants are stored as masked, length-prefixed chunks and decoded on first use
        init {
            // Up to 54 slots, matching the size of `decodedStrings`.
            val strings = arrayOfNulls<String>(54)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first pass starts with a 17-character chunk; the character right after each
            // chunk gives the next chunk's length.
            var chunkLength = 17
            var pos = -1
            var mask = 104
            var secondPart = false
            while (true) {
                pos++
                val chars = data.substring(minOf(pos, dataLength), minOf(pos + chunkLength, dataLength)).toCharArray()
                var k = 0
                while (k < chars.size) {
                    // Each character is XORed with the pass mask combined with one of seven
                    // constants picked by its position modulo 7.
                    val xorValue = when (k % 7) {
                        0 -> 16
                        1 -> 117
                        2 -> 42
                        3 -> 13
                        4 -> 17
                        5 -> 94
                        else -> 9
                    }
                    chars[k] = (chars[k].code xor (mask xor xorValue)).toChar()
                    k++
                }
                strings[count++] = String(chars).intern()
                pos += chunkLength
                if (pos < dataLength) {
                    chunkLength = data[pos].code
                    continue
                }
                // Two passes run over two data strings, each with its own mask and first chunk
                // length; the loop ends after the second one runs out of data.
                if (secondPart) {
                    break
                }
                data = ""
                dataLength = data.length
                chunkLength = 7
                pos = -1
                mask = 16
                secondPart = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(54)
        }

        /**
         * Localized placeholder shown for items whose text or expanded text is empty; `render`
         * paints it in red.
         */
        private val emptyText = Messages.get(Labels.ITEM_HUD_EMPTY_ITEM)

        /**
         * Picked once at class load from `AppRegistry.lazyRegistry`: either the registry's default
         * family or a fixed name.
         */
        private val defaultFontName = if (AppRegistry.lazyRegistry == decodeString(-11727, -27903)) FontRegistry.getDefaultFamily() else decodeString(-11750, 28943)
        fun getDefaultFontName(): String {
            return defaultFontName
        }

        /**
         * Builds the popup of insertable tags each time it is opened; some entries are left out
         * when `RuntimeFlags.limitedMetadata` is set.
         */
        private fun insertMenu(menuCallee: JButton, item: TextWatermarkItem, textArea: JTextArea, e: ActionEvent) {
            val insertPopupMenu = JPopupMenu()
            // First entry has an empty label and inserts an empty string.
            addMenuItem(insertPopupMenu, item, textArea, "", "")
            addMenuItem(insertPopupMenu, item, textArea, Messages.get(Labels.ITEM_HUD_FILENAME), decodeString(-11769, 14696))
            addMenuItem(insertPopupMenu, item, textArea, Messages.get(Labels.ITEM_HUD_FILENAME_INDEX), decodeString(-11773, -30274))
            if (!RuntimeFlags.limitedMetadata) {
                addMenuItem(insertPopupMenu, item, textArea, Messages.get(Labels.ITEM_HUD_DATE), decodeString(-11776, -27161))
                addMenuItem(insertPopupMenu, item, textArea, Messages.get(Labels.ITEM_HUD_YEAR), decodeString(-11770, -19731))
            }
            addMenuItem(insertPopupMenu, item, textArea, Messages.get(Labels.ITEM_HUD_TODAY), decodeString(-11768, 21457))
            addMenuItem(insertPopupMenu, item, textArea, Messages.get(Labels.ITEM_HUD_CURRENT_YEAR), decodeString(-11760, 13182))
            if (!RuntimeFlags.limitedMetadata) {
                addMenuItem(insertPopupMenu, item, textArea, Messages.get(Labels.ITEM_HUD_TIME), decodeString(-11754, -14770))
            }
            addMenuItem(insertPopupMenu, item, textArea, Messages.get(Labels.ITEM_HUD_IMAGE_NUMBER), decodeString(-11756, 30461))
            if (!RuntimeFlags.limitedMetadata) {
                addMenuItem(insertPopupMenu, item, textArea, Messages.get(Labels.ITEM_HUD_DESCRIPTION), decodeString(-11761, 27926))
                addMenuItem(insertPopupMenu, item, textArea, Messages.get(Labels.ITEM_HUD_SUBJECT), decodeString(-11725, -2655))
            }
            // Opens the menu right under the button, since the y offset is the button's height.
            insertPopupMenu.show(menuCallee, 0, menuCallee.height)
        }

        /**
         * Each entry inserts its string at the text area's caret through `insertAtCaret`.
         */
        private fun addMenuItem(popupMenu: JPopupMenu, item: TextWatermarkItem, textArea: JTextArea, header: String, stringToInsert: String) {
            val headerMenuItem = JMenuItem(header)
            headerMenuItem.addActionListener { insertText(item, textArea, stringToInsert, it) }
            popupMenu.add(headerMenuItem as JMenuItem)
        }

        private fun insertText(item: TextWatermarkItem, textArea: JTextArea, stringToInsert: String, a: ActionEvent) {
            item.insertAtCaret(textArea, stringToInsert)
        }

        /**
         * Maps toggle positions 0, 1 and 2 to left, center and right; any other value is ignored.
         */
        private fun applyAlignment(item: TextWatermarkItem, alignment: Int) {
            when (alignment) {
                0 -> {
                    item.setHorizontalAlignment(HORIZONTAL_ALIGNMENT_LEFT)
                }

                1 -> {
                    item.setHorizontalAlignment(HORIZONTAL_ALIGNMENT_CENTER)
                }

                2 -> {
                    item.setHorizontalAlignment(HORIZONTAL_ALIGNMENT_RIGHT)
                }
            }
        }

        /**
         * Passes the slider's float value straight to `setLineHeight`, which throws for values
         * outside 0..2.
         */
        private fun onSliderChanged(item: TextWatermarkItem, slider: FloatValueSlider, e: ChangeEvent) {
            item.setLineHeight(slider.floatValue)
        }

        /**
         * Getter and setter pairs handed to the property navigators so they can copy a color or
         * font selection between items.
         */
        private fun readColor(navigator: Colorable): Color? {
            return navigator.getColor()
        }

        private fun writeColor(navigator: Colorable, color: Color?) {
            navigator.setColor(color)
        }

        private fun fontSelectionOf(textItem: TextWatermarkItem): FontSelection {
            return textItem.getFontSelection()
        }

        private fun applyFontSelectionTo(textItem: TextWatermarkItem, fontSelection: FontSelection) {
            textItem.applyFontSelection(fontSelection)
        }

        /**
         * Looks up a string by slot, decodes it once and caches the interned result; an empty or
         * null encoded slot gives an empty string.
         */
        private fun decodeString(index: Int, key: Int): String {
            // The slot is the low 16 bits of `index` XORed with a fixed constant.
            val slot = (index xor 0xffffd203.toInt()) and 0xffff
            if (encodedStrings[slot].isNullOrEmpty()) return ""
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The first character's low byte picks a seed from this table; that character is
                // then decoded like every other one.
                val seed = when (chars[0].code and 0xff) {
                    0 -> 221
                    1 -> 219
                    2 -> 54
                    3 -> 123
                    4 -> 88
                    5 -> 231
                    6 -> 11
                    7 -> 121
                    8 -> 113
                    9 -> 133
                    10 -> 236
                    11 -> 156
                    12 -> 77
                    13 -> 0
                    14 -> 24
                    15 -> 110
                    16 -> 82
                    17 -> 50
                    18 -> 214
                    19 -> 57
                    20 -> 36
                    21 -> 145
                    22 -> 254
                    23 -> 105
                    24 -> 164
                    25 -> 168
                    26 -> 47
                    27 -> 65
                    28 -> 191
                    29 -> 63
                    30 -> 206
                    31 -> 38
                    32 -> 73
                    33 -> 218
                    34 -> 23
                    35 -> 235
                    36 -> 9
                    37 -> 187
                    38 -> 247
                    39 -> 159
                    40 -> 144
                    41 -> 60
                    42 -> 229
                    43 -> 149
                    44 -> 35
                    45 -> 195
                    46 -> 137
                    47 -> 13
                    48 -> 183
                    49 -> 71
                    50 -> 129
                    51 -> 172
                    52 -> 146
                    53 -> 44
                    54 -> 228
                    55 -> 92
                    56 -> 130
                    57 -> 237
                    58 -> 197
                    59 -> 61
                    60 -> 198
                    61 -> 25
                    62 -> 70
                    63 -> 111
                    64 -> 95
                    65 -> 69
                    66 -> 155
                    67 -> 151
                    68 -> 169
                    69 -> 76
                    70 -> 217
                    71 -> 249
                    72 -> 106
                    73 -> 16
                    74 -> 192
                    75 -> 190
                    76 -> 83
                    77 -> 28
                    78 -> 31
                    79 -> 20
                    80 -> 222
                    81 -> 126
                    82 -> 91
                    83 -> 40
                    84 -> 176
                    85 -> 186
                    86 -> 37
                    87 -> 62
                    88 -> 29
                    89 -> 244
                    90 -> 223
                    91 -> 67
                    92 -> 46
                    93 -> 240
                    94 -> 22
                    95 -> 211
                    96 -> 246
                    97 -> 167
                    98 -> 109
                    99 -> 179
                    100 -> 48
                    101 -> 171
                    102 -> 112
                    103 -> 43
                    104 -> 210
                    105 -> 93
                    106 -> 19
                    107 -> 175
                    108 -> 252
                    109 -> 141
                    110 -> 161
                    111 -> 148
                    112 -> 193
                    113 -> 154
                    114 -> 209
                    115 -> 248
                    116 -> 163
                    117 -> 18
                    118 -> 233
                    119 -> 89
                    120 -> 98
                    121 -> 200
                    122 -> 203
                    123 -> 72
                    124 -> 177
                    125 -> 216
                    126 -> 75
                    127 -> 241
                    128 -> 55
                    129 -> 87
                    130 -> 180
                    131 -> 185
                    132 -> 127
                    133 -> 234
                    134 -> 99
                    135 -> 45
                    136 -> 160
                    137 -> 97
                    138 -> 114
                    139 -> 34
                    140 -> 51
                    141 -> 165
                    142 -> 243
                    143 -> 150
                    144 -> 170
                    145 -> 17
                    146 -> 53
                    147 -> 196
                    148 -> 21
                    149 -> 39
                    150 -> 239
                    151 -> 255
                    152 -> 201
                    153 -> 90
                    154 -> 80
                    155 -> 207
                    156 -> 242
                    157 -> 119
                    158 -> 215
                    159 -> 118
                    160 -> 213
                    161 -> 227
                    162 -> 132
                    163 -> 12
                    164 -> 251
                    165 -> 4
                    166 -> 104
                    167 -> 128
                    168 -> 84
                    169 -> 86
                    170 -> 202
                    171 -> 108
                    172 -> 220
                    173 -> 7
                    174 -> 212
                    175 -> 10
                    176 -> 189
                    177 -> 85
                    178 -> 68
                    179 -> 182
                    180 -> 117
                    181 -> 94
                    182 -> 78
                    183 -> 32
                    184 -> 56
                    185 -> 136
                    186 -> 166
                    187 -> 135
                    188 -> 152
                    189 -> 194
                    190 -> 208
                    191 -> 42
                    192 -> 173
                    193 -> 250
                    194 -> 142
                    195 -> 81
                    196 -> 101
                    197 -> 30
                    198 -> 3
                    199 -> 6
                    200 -> 116
                    201 -> 238
                    202 -> 41
                    203 -> 107
                    204 -> 245
                    205 -> 1
                    206 -> 58
                    207 -> 124
                    208 -> 226
                    209 -> 204
                    210 -> 181
                    211 -> 15
                    212 -> 147
                    213 -> 49
                    214 -> 174
                    215 -> 100
                    216 -> 139
                    217 -> 8
                    218 -> 59
                    219 -> 115
                    220 -> 52
                    221 -> 140
                    222 -> 66
                    223 -> 120
                    224 -> 157
                    225 -> 184
                    226 -> 64
                    227 -> 14
                    228 -> 79
                    229 -> 102
                    230 -> 188
                    231 -> 74
                    232 -> 232
                    233 -> 230
                    234 -> 199
                    235 -> 26
                    236 -> 225
                    237 -> 162
                    238 -> 178
                    239 -> 153
                    240 -> 27
                    241 -> 205
                    242 -> 224
                    243 -> 2
                    244 -> 134
                    245 -> 253
                    246 -> 158
                    247 -> 33
                    248 -> 103
                    249 -> 143
                    250 -> 96
                    251 -> 122
                    252 -> 138
                    253 -> 5
                    254 -> 131
                    else -> 125
                }
                // Example: a key low byte of 16 and a seed of 50 give 16 - 50 = -34, which wraps
                // to 222; the odd-position key uses key bits 8 to 15 the same way.
                var evenKey = (key and 0xff) - seed
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((key and 0xffff) ushr 8) - seed
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions each keep their own running key: after each character is
                // decoded, that key is rotated right by 3 within 8 bits and XORed with the decoded
                // character, so each character's key depends on the one decoded two places
                // earlier.
                for (pos in chars.indices) {
                    if (pos % 2 == 0) {
                        chars[pos] = (chars[pos].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
                    } else {
                        chars[pos] = (chars[pos].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
                    }
                }
                // Stored so later calls for the same slot return the cached string without
                // decoding again.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
