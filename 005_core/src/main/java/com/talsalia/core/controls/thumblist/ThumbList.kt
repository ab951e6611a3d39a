/*
 * Shows a vertically scrolling list of thumbnail items as a Swing component, with optional hover,
 * click and selection behavior. Items are stored in a ThumbModel built from the task queue,
 * positioned by a ThumbLayout and painted by a ThumbListUI, and the list listens to the model to
 * redraw or preload what is on screen. Scroll state moves both ways: the layout's refresher calls
 * syncScrollBar to copy its scroll values into the JScrollBar, and the bar's change listener
 * writes the bar value back into the layout. Mouse points are turned into item indices by the
 * layout to drive hover, selection and listener callbacks. The shared static configs array decides
 * several early returns, and message strings are unpacked once in the companion and decoded on
 * demand.
 */
package com.talsalia.core.controls.thumblist

import com.talsalia.core.ListenerBroadcaster
import java.awt.Component
import java.awt.Insets
import java.awt.LayoutManager
import java.awt.MouseInfo
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.awt.event.MouseMotionListener
import java.awt.event.MouseWheelEvent
import java.awt.event.MouseWheelListener
import java.util.Vector
import javax.swing.BoundedRangeModel
import javax.swing.JComponent
import javax.swing.JScrollBar
import javax.swing.SwingUtilities
import javax.swing.event.ChangeEvent
import javax.swing.plaf.ComponentUI

/**
 * Acts as the model's ModelListener and as the RenderCache that reports which items are on screen,
 * and registers itself as its own task queue's listener during construction.
 */
open class ThumbList<T>(private val thumbnailProvider: ThumbTaskQueue<T>) : JComponent(), HierarchyListener, MouseListener, MouseMotionListener, MouseWheelListener, ModelListener, RenderCache<T> {
    /**
     * Listeners that receive selection and change callbacks; addListListener rejects null, so
     * every entry is non-null.
     */
    private val listListeners = Vector<SelectionListener<T>>()
    /**
     * Created with this component as its target before init runs; setListLayout and setLayout are
     * the only ways to replace it.
     */
    var listLayout: ThumbLayout<*> = ThumbLayout(this)
        private set
    val model: ThumbModel<T>

    /**
     * These flags form a chain: enabling selection enables click, enabling click enables hover,
     * and disallowing an empty selection enables selection.
     */
    private var isHoverEnabled = false
    private var isClickEnabled = false
    private var isSelectionEnabled = false
    private var isNothingSelectedAllowed = false

    /**
     * Always zero, so the layout may use the whole component area.
     */
    private var insets = Insets(0, 0, 0, 0)
    private val scrollBar: JScrollBar
    var listUI: ThumbListUI<T> = ThumbListUI()
        private set

    companion object {
        private const val serialVersionUID = 9101570525980943449L

        /**
         * Whether this is null changes control flow in setUI, setLayout, mouseReleased,
         * setHoveredItem and the listener loops; the companion init sets a 4-slot array and the
         * constructor may replace it with a 5-slot one.
         */
        private var configs: Array<ListenerBroadcaster<*>?>? = null

        /**
         * Filled once by the companion init; decodedStrings caches decodeString results under the
         * same slot index.
         */
        private var encodedStrings: Array<String?> = arrayOfNulls(0)
        private var decodedStrings: Array<String?> = arrayOfNulls(0)

        /**
         * Reads a packed source as a run of chunks, where the character before each chunk gives
         * its length and the first length is the code of the starting '$' character; the loop ends
         * once the read position reaches the end of the source.
         */
        init {
            val encodedMap = arrayOfNulls<String>(3)
            var const = '$'
            val val2 = ""
            val val3 = val2.length

            val configs =
                arrayOfNulls<ListenerBroadcaster<*>>(4)

            // Assigned before parsing, so configs is non-null for every instance unless
            // setConfigs(null) is called later.
            setConfigs(configs)
            var index = -1
            var mapIndex = 0

            // length-prefixed chunks, each one xor-masked
            while (true) {
                index++
                val array = val2.substring(minOf(index, val3), minOf(index + const.code, val3)).toCharArray()
                val key = 64
                var i = 0

                while (array.size > i) {
                    // The mask cycles through seven values by position within the chunk, so
                    // position 7 reuses the mask of position 0.
                    val value = when (i % 7) {
                        0 -> key xor 0x1E
                        1 -> key xor 0x5C
                        2 -> key xor 0x34
                        3 -> key xor 0x47
                        4 -> key xor 0x58
                        5 -> key xor 0x55
                        else -> key xor 0x7C
                    }

                    array[i] = (array[i].code xor value).toChar()
                    i++
                }

                // Stores into the next of three slots; a fourth chunk would throw
                // ArrayIndexOutOfBoundsException.
                encodedMap[mapIndex++] = String(array).intern()
                // Moves past the chunk; the character there is the next chunk's length, and the
                // next pass's index++ steps over it.
                index += const.code

                if (index < val3) {
                    const = val2[index]
                    continue
                }

                encodedStrings = encodedMap
                decodedStrings = arrayOfNulls(3)
                break
            }
        }

        @JvmStatic
        fun setConfigs(states: Array<ListenerBroadcaster<*>?>?) {
            configs = states
        }

        @JvmStatic
        fun getConfigs(): Array<ListenerBroadcaster<*>?>? {
            return configs
        }

        private fun rethrow(e: NullPointerException): NullPointerException {
            return e
        }

        /**
         * Target of the scroll bar's change listener; copying the bar value into the layout is
         * what makes dragging the bar move the content.
         */
        private fun onScrollBarChanged(list: ThumbList<*>, event: ChangeEvent?) {
            list.listLayout.setScrollValue(list.scrollBar.value)
        }

        /**
         * Returns the string for an id, decoding it at most once; the slot is (id xor 0xffb) and
         * 0xffff, so 4091 maps to slot 0 and 4090 to slot 1, and any id whose slot is 3 or more
         * throws an index error.
         */
        private fun decodeString(id: Int, seed: Int): String {
            val slot = (id xor 0xffb) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = (encodedStrings[slot] ?: "").toCharArray()
                // Picks an offset from a 256-entry table using the low byte of the first
                // character; an empty string uses entry 0.
                val offset = when ((chars.firstOrNull()?.code ?: 0) and 0xff) {
                    0 -> 215
                    1 -> 56
                    2 -> 119
                    3 -> 115
                    4 -> 194
                    5 -> 183
                    6 -> 2
                    7 -> 33
                    8 -> 118
                    9 -> 80
                    10 -> 81
                    11 -> 218
                    12 -> 165
                    13 -> 221
                    14 -> 87
                    15 -> 146
                    16 -> 255
                    17 -> 254
                    18 -> 236
                    19 -> 185
                    20 -> 227
                    21 -> 231
                    22 -> 151
                    23 -> 40
                    24 -> 162
                    25 -> 68
                    26 -> 136
                    27 -> 21
                    28 -> 31
                    29 -> 145
                    30 -> 38
                    31 -> 102
                    32 -> 106
                    33 -> 36
                    34 -> 0
                    35 -> 187
                    36 -> 142
                    37 -> 113
                    38 -> 94
                    39 -> 99
                    40 -> 213
                    41 -> 84
                    42 -> 93
                    43 -> 64
                    44 -> 110
                    45 -> 186
                    46 -> 239
                    47 -> 253
                    48 -> 204
                    49 -> 138
                    50 -> 133
                    51 -> 30
                    52 -> 214
                    53 -> 167
                    54 -> 216
                    55 -> 248
                    56 -> 74
                    57 -> 169
                    58 -> 97
                    59 -> 131
                    60 -> 60
                    61 -> 222
                    62 -> 3
                    63 -> 251
                    64 -> 219
                    65 -> 23
                    66 -> 50
                    67 -> 65
                    68 -> 163
                    69 -> 137
                    70 -> 202
                    71 -> 210
                    72 -> 58
                    73 -> 96
                    74 -> 189
                    75 -> 144
                    76 -> 104
                    77 -> 152
                    78 -> 126
                    79 -> 168
                    80 -> 153
                    81 -> 70
                    82 -> 123
                    83 -> 41
                    84 -> 235
                    85 -> 37
                    86 -> 69
                    87 -> 45
                    88 -> 241
                    89 -> 143
                    90 -> 178
                    91 -> 155
                    92 -> 92
                    93 -> 24
                    94 -> 201
                    95 -> 19
                    96 -> 208
                    97 -> 20
                    98 -> 95
                    99 -> 135
                    100 -> 35
                    101 -> 237
                    102 -> 147
                    103 -> 79
                    104 -> 192
                    105 -> 90
                    106 -> 83
                    107 -> 174
                    108 -> 10
                    109 -> 212
                    110 -> 247
                    111 -> 22
                    112 -> 7
                    113 -> 121
                    114 -> 101
                    115 -> 207
                    116 -> 158
                    117 -> 127
                    118 -> 51
                    119 -> 52
                    120 -> 211
                    121 -> 205
                    122 -> 224
                    123 -> 156
                    124 -> 234
                    125 -> 195
                    126 -> 172
                    127 -> 42
                    128 -> 1
                    129 -> 29
                    130 -> 13
                    131 -> 39
                    132 -> 225
                    133 -> 197
                    134 -> 173
                    135 -> 190
                    136 -> 17
                    137 -> 196
                    138 -> 176
                    139 -> 124
                    140 -> 9
                    141 -> 28
                    142 -> 6
                    143 -> 12
                    144 -> 188
                    145 -> 160
                    146 -> 76
                    147 -> 200
                    148 -> 181
                    149 -> 149
                    150 -> 125
                    151 -> 150
                    152 -> 166
                    153 -> 5
                    154 -> 112
                    155 -> 73
                    156 -> 117
                    157 -> 154
                    158 -> 175
                    159 -> 66
                    160 -> 71
                    161 -> 82
                    162 -> 26
                    163 -> 111
                    164 -> 170
                    165 -> 203
                    166 -> 182
                    167 -> 223
                    168 -> 230
                    169 -> 141
                    170 -> 11
                    171 -> 47
                    172 -> 243
                    173 -> 59
                    174 -> 25
                    175 -> 128
                    176 -> 232
                    177 -> 108
                    178 -> 246
                    179 -> 53
                    180 -> 34
                    181 -> 43
                    182 -> 72
                    183 -> 57
                    184 -> 249
                    185 -> 116
                    186 -> 55
                    187 -> 32
                    188 -> 46
                    189 -> 193
                    190 -> 109
                    191 -> 198
                    192 -> 159
                    193 -> 132
                    194 -> 250
                    195 -> 157
                    196 -> 48
                    197 -> 206
                    198 -> 171
                    199 -> 199
                    200 -> 75
                    201 -> 129
                    202 -> 15
                    203 -> 228
                    204 -> 114
                    205 -> 8
                    206 -> 161
                    207 -> 67
                    208 -> 107
                    209 -> 252
                    210 -> 27
                    211 -> 44
                    212 -> 130
                    213 -> 220
                    214 -> 61
                    215 -> 86
                    216 -> 78
                    217 -> 103
                    218 -> 240
                    219 -> 191
                    220 -> 238
                    221 -> 49
                    222 -> 4
                    223 -> 105
                    224 -> 122
                    225 -> 85
                    226 -> 229
                    227 -> 177
                    228 -> 148
                    229 -> 179
                    230 -> 54
                    231 -> 245
                    232 -> 134
                    233 -> 184
                    234 -> 100
                    235 -> 226
                    236 -> 77
                    237 -> 18
                    238 -> 63
                    239 -> 244
                    240 -> 89
                    241 -> 88
                    242 -> 91
                    243 -> 16
                    244 -> 180
                    245 -> 233
                    246 -> 242
                    247 -> 62
                    248 -> 140
                    249 -> 209
                    250 -> 120
                    251 -> 98
                    252 -> 217
                    253 -> 14
                    254 -> 139
                    else -> 164
                }

                // Both keys start from a byte of the seed minus the offset, wrapped into 0..255;
                // for seed 0x1234 and offset 0x40, evenKey is 0x34 - 0x40 = -12, giving 244, and
                // oddKey is 0x12 - 0x40 = -46, giving 210.
                var evenKey = (seed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((seed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }

                // even and odd positions use separate rolling keys
                for (pos in chars.indices) {
                    if (pos % 2 == 0) {
                        chars[pos] = (chars[pos].code xor evenKey).toChar()
                        // The next key is the old key rotated right by 3 within 8 bits, xor the
                        // character just decoded, so each character depends on every earlier one
                        // of the same parity and decoding must run from start to end.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
                    } else {
                        chars[pos] = (chars[pos].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
                    }
                }

                // Once cached, later calls for the same slot return this string whatever seed they
                // pass.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }

    /**
     * The queue's listener is set before the model exists so it reports to this list from the
     * start; createModel is open and runs during construction, so an override cannot rely on
     * subclass fields being initialized yet.
     */
    init {
        thumbnailProvider.listener = this
        model = createModel(thumbnailProvider)
        model.addListener(this)
        setListUI(ThumbListUI())
        super.setLayout(listLayout)
        // From here on the layout calls syncScrollBar whenever it changes its scroll geometry.
        listLayout.setRefresher { syncScrollBar() }
        addHierarchyListener(this)
        addMouseListener(this)
        addMouseMotionListener(this)
        addMouseWheelListener(this)

        scrollBar = JScrollBar(JScrollBar.VERTICAL)
        scrollBar.model.addChangeListener {
            onScrollBarChanged(this, it)
        }
        // Added as a child so the layout can place the bar inside the component.
        add(scrollBar)

        // The field starts false, so this only turns the flag on and never reaches the branch that
        // forces selection and selects item 0.
        setNothingSelectedAllowed(true)

        val flag1 = ListenerBroadcaster.isEnabled
        if (flag1) {
            setConfigs(arrayOfNulls(5))
        }
    }

    fun getThumbnailProvider(): ThumbTaskQueue<T> {
        return thumbnailProvider
    }

    /**
     * Installs a different layout with Swing and rewires its refresher; passing an equal layout
     * does nothing.
     */
    fun setListLayout(listLayout: ThumbLayout<*>) {
        if (this.listLayout != listLayout) {
            this.listLayout = listLayout
            super.setLayout(listLayout)
            listLayout.setRefresher { syncScrollBar() }
        }
    }

    /**
     * Unchanged values return early; turning hover off clears the hovered item.
     */
    fun setHoverEnabled(enabled: Boolean) {
        if (this.isHoverEnabled == enabled) {
            return
        }
        this.isHoverEnabled = enabled
        if (!enabled) {
            setHoveredItem(-1, null)
        }
    }

    /**
     * Enabling click also enables hover, because mouseReleased reports the clicked item through
     * setHoveredItem.
     */
    fun setClickEnabled(enabled: Boolean) {
        if (this.isClickEnabled == enabled) {
            return
        }
        this.isClickEnabled = enabled
        if (enabled) {
            setHoverEnabled(true)
        }
    }

    /**
     * Enabling selection also enables click, since selection only happens on mouse release.
     */
    fun setSelectionEnabled(enabled: Boolean) {
        if (this.isSelectionEnabled == enabled) {
            return
        }
        this.isSelectionEnabled = enabled
        if (enabled) {
            setClickEnabled(true)
        }
    }

    /**
     * Disallowing an empty selection enables selection and selects item 0 when the model has any
     * items; with an empty model nothing is selected.
     */
    fun setNothingSelectedAllowed(allowed: Boolean) {
        if (isNothingSelectedAllowed == allowed) {
            return
        }
        this.isNothingSelectedAllowed = allowed
        if (!allowed) {
            setSelectionEnabled(true)
            if (model.size() <= 0) {
                return
            }
            model.select(0)
        }
    }

    fun getScrollBar(): JScrollBar {
        return scrollBar
    }

    fun getItems(): Vector<T> {
        return model.getItems()
    }

    fun getSelectedIndex(): Int {
        return model.getSelectedIndex()
    }

    /**
     * Compares by identity, so installing the same UI instance again does not call super.setUI.
     */
    fun setListUI(listUI: ThumbListUI<T>) {
        if (this.listUI !== listUI) {
            this.listUI = listUI
            super.setUI(listUI)
        }
    }

    /**
     * Accepts only a ThumbListUI; any other UI throws IllegalArgumentException with a decoded
     * message.
     */
    override fun setUI(newUI: ComponentUI?) {
        val states = getConfigs()
        if (newUI == listUI) {
            super.setUI(newUI)
            if (null != states) {
                return
            }
        }
        if (newUI !is ThumbListUI<*>) {
            throw IllegalArgumentException(decodeString(4091, -6673))
        }
        this.setListUI(newUI as ThumbListUI<T>)
        if (null != states) {
            return
        }
        throw IllegalArgumentException(decodeString(4091, -6673))
    }

    override fun getLayout(): LayoutManager? {
        return listLayout
    }

    /**
     * Rejects any manager that is not a ThumbLayout with IllegalArgumentException; a different
     * ThumbLayout is installed through setListLayout.
     */
    override fun setLayout(mgr: LayoutManager) {
        if (mgr !is ThumbLayout<*>) {
            throw IllegalArgumentException(decodeString(4090, -8280))
        }

        if (listLayout != mgr) {
            setListLayout(mgr)

            if (null != getConfigs()) {
                return
            }
        }

        super.setLayout(mgr)
    }

    override fun getInsets(): Insets {
        return insets
    }

    /**
     * Returns the argument unchanged instead of filling it with this component's insets.
     */
    override fun getInsets(insets: Insets?): Insets? {
        return insets
    }

    fun insertItem(i: Int, o: T) {
        model.insert(i, o)
    }

    fun clearItems() {
        model.clear()
    }

    fun addListListener(listener: SelectionListener<T>?) {
        if (listener != null) {
            listListeners.add(listener)
            return
        }
        // A null listener throws NullPointerException with an empty message.
        throw rethrow(NullPointerException(""))
    }

    fun clearListListeners() {
        listListeners.clear()
    }

    /**
     * Re-lays out synchronously and repaints, since a reset can change the row count and the
     * scroll range.
     */
    override fun onModelReset() {
        invalidate()
        validate()
        repaint()
    }

    override fun onModelChanged() {
        invalidate()
        validate()
        repaint()
    }

    /**
     * Repaints only the changed cell and only when it lies within firstVisible..lastVisible
     * inclusive.
     */
    override fun onItemChanged(i: Int) {
        var firstVisible = listLayout.getFirstVisible()
        if (i >= firstVisible) {
            firstVisible = listLayout.getLastVisible()
            if (i <= firstVisible) {
                val rectangle: Rectangle = listLayout.getCellBounds(i)
                repaint(rectangle.x, rectangle.y, rectangle.width, rectangle.height)
            }
        }

        val size = (listLayout.getLastVisible() - listLayout.getFirstVisible()) + 1

        // For visible items 8..19, size is 12 and limit 240; when model capacity is at least 240,
        // ensureLoaded is asked to load around the visible range with a window of 120.
        val limit = size * 20
        if (size <= 0) return
        if (model.getCapacity() >= limit) {
            model.ensureLoaded(
                listLayout.getFirstVisible(),
                listLayout.getLastVisible(),
                (size * 10)
            )
        }
    }

    override fun onThumbnailsReloaded() {
        ensureSelectionVisible()
        fireItemsChanged()
        repaint()
    }

    /**
     * Called through the layout's refresher; hover is recomputed from the pointer first, because
     * content may have moved under a cursor that stayed still.
     */
    protected open fun syncScrollBar() {
        if (isDisplayable && isHoverEnabled) {
            val copy: Point = MouseInfo.getPointerInfo().location
            SwingUtilities.convertPointFromScreen(copy, this as Component)
            updateHover(copy)
        }

        val model: BoundedRangeModel = scrollBar.model

        if (model.value != listLayout.getScrollValue() ||
            model.maximum != listLayout.getScrollMax() ||
            model.extent != listLayout.getViewportExtent()
        ) {
            // Sets minimum 0 and not adjusting; the change event this fires calls
            // onScrollBarChanged, which writes the same value back into the layout.
            model.setRangeProperties(
                listLayout.getScrollValue(),
                listLayout.getViewportExtent(),
                0,
                listLayout.getScrollMax(),
                false
            )
            repaint()
        } else {
            repaint()
        }
    }

    /**
     * Does nothing when no item is selected.
     */
    fun ensureSelectionVisible() {
        val selectedIndex = model.getSelectedIndex()

        if (selectedIndex < 0) {
            return
        }

        // not laid out yet
        if (listLayout.getViewportWidth() == 0) {
            // A viewport width of 0 means no layout has run yet, so doLayout is forced to give
            // scrollToIndex real row metrics.
            doLayout()
        }

        scrollToIndex(selectedIndex)
    }

    private fun scrollToIndex(i: Int) {
        // Avoids dividing by zero before the layout knows how many items fit per row.
        if (listLayout.getItemsPerRow() == 0) {
            return
        }
        if (i >= listLayout.getFirstVisible() && i < listLayout.getLastVisible()) {
            return
        }

        // Converts the index to the pixel offset of its row: index 25 with 4 items per row is row
        // 6, and with rowHeight 120 the bar moves to 720.
        val index =
            i / listLayout.getItemsPerRow() * listLayout.rowHeight

        val bar = scrollBar
        bar.value = index
    }

    override fun mouseClicked(e: MouseEvent?) {
    }

    /**
     * The layout returns a negative index when the point is over no item.
     */
    override fun mousePressed(e: MouseEvent?) {
        if (isClickEnabled) {
            val a = listLayout.indexAt(e!!.point)

            if (a >= 0) {
                model.get(a)
                    .setSelected(-1f)
            }
        }
    }

    /**
     * A release over an item hovers it, selects it when selection is on and notifies listeners; a
     * release over empty space clears the selection only when selection is on and an empty
     * selection is allowed, then clears hover.
     */
    override fun mouseReleased(e: MouseEvent) {
        val states = getConfigs()
        if (isClickEnabled) {
            val point = e.point
            val a = listLayout.indexAt(point)

            if (a >= 0) {
                setHoveredItem(a, point)

                if (isSelectionEnabled) {
                    model.select(a)
                }

                fireItemSelected(a)
                if (null != states) {
                    return
                }
            }
            if (isSelectionEnabled && isNothingSelectedAllowed) model.select(-1)
            setHoveredItem(-1, null)
        }
    }

    override fun mouseEntered(e: MouseEvent?) {
    }

    override fun mouseExited(e: MouseEvent?) {
        setHoveredItem(-1, null)
    }

    override fun mouseDragged(e: MouseEvent?) {
    }

    override fun mouseMoved(e: MouseEvent) {
        updateHover(e.point)
    }

    /**
     * Only unit scrolling is handled: one notch with scrollAmount 3 moves 50 * 1 * 3 = 150 pixels,
     * and the bar's model keeps the value within its range.
     */
    override fun mouseWheelMoved(e: MouseWheelEvent) {
        if (e.scrollType == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
            val amountToScroll = 50 * e.wheelRotation * e.scrollAmount
            val bar = scrollBar
            bar.value = getScrollBar().value + amountToScroll

            // Hover is recomputed from the real pointer position because the content moved under
            // it.
            val copy: Point = MouseInfo.getPointerInfo().location
            SwingUtilities.convertPointFromScreen(copy, this as Component)
            updateHover(copy)
        }
    }

    /**
     * Every hierarchy change calls unloadThumbnails, which acts only once the component is no
     * longer displayable.
     */
    override fun hierarchyChanged(e: HierarchyEvent?) {
        unloadThumbnails()
    }

    /**
     * Visible means the item's index lies within firstVisible..lastVisible inclusive; an empty
     * model reports nothing visible.
     */
    override fun isItemVisible(o: T): Boolean {
        if (model.size() == 0) {
            return false
        } else {
            val a = model.indexOf(o)
            return if (a < listLayout.getFirstVisible()) {
                false
            } else {
                if (a > listLayout.getLastVisible()) false else true
            }
        }
    }

    override fun getColumns(): Int {
        return listLayout.getColumns()
    }

    /**
     * Override to supply a different model; it runs during construction.
     */
    protected open fun createModel(provider: ThumbTaskQueue<T>): ThumbModel<T> {
        return ThumbModel(provider)
    }

    /**
     * Runs only when the component is no longer displayable and the queue is still active; it
     * shuts the queue down, then walks items from last to first and disposes those whose state is
     * 1 or 3.
     */
    fun unloadThumbnails() {
        if (isDisplayable || !thumbnailProvider.isActive()) {
            return
        }

        thumbnailProvider.shutdown()
        var index = model.size() - 1
        if (0 <= index) {
            do {
                var index2 = index
                index--
                val item = model.get(index2)
                if (item.getState() == 1 || item.getState() == 3) {
                    item.dispose()
                }
            } while (0 <= index)
        }
    }

    /**
     * Ignored while hover is off; the layout maps the point to an index, which may be negative.
     */
    private fun updateHover(point: Point) {
        if (isHoverEnabled) setHoveredItem(listLayout.indexAt(point), point)
    }

    /**
     * An index in range gets hover 1f; a negative or out-of-range index hovers nothing, so the
     * call only clears.
     */
    protected open fun setHoveredItem(i: Int, point: Point?) {
        if (model.size() == 0) {
            return
        }

        if (i >= 0 && i < model.size()) {
            model.get(i).setHover(1f)
        }

        // Clears hover across the visible range; with configs set, the hovered index and items
        // whose alpha is 0 are skipped.
        val firstVisible = listLayout.getFirstVisible()
        val lastVisible = listLayout.getLastVisible()

        if (firstVisible <= lastVisible) {
            var i1: Int
            var index = firstVisible
            do {
                i1 = index++
                if (i1 != i || null == getConfigs()) {
                    val item = model.get(i1)
                    val flag = (item.getAlpha() == 0.0f).xor(true)
                    if (flag || null == getConfigs()) {
                        item.setHover(0f)
                    }
                }
            } while (i1 != lastVisible)
        }
    }

    /**
     * Listeners receive the model entry's wrapped item, not its index.
     */
    protected open fun fireItemSelected(i: Int) {
        val item = model.get(i).getItem()

        for (t in listListeners) {
            t.onSelected(item)

            if (null == getConfigs()) {
                break
            }
        }
    }

    /**
     * Called after thumbnails reload so listeners can react to new content.
     */
    protected fun fireItemsChanged() {
        for (listener in listListeners) {
            listener.onChanged()

            if (null == getConfigs()) {
                break
            }
        }
    }
}
