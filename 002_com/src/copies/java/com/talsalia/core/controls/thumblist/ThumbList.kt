/*
 * Shows a scrollable grid of thumbnail items as a Swing component, driven by a ListModel built
 * from the ThumbExecutor passed to the constructor. The component listens to both the provider and
 * the model, and model callbacks trigger relayout, partial repaint, preloading or scrolling to the
 * selected item. ListLayout places the cells and reports scroll metrics, which syncScrollBar
 * copies into a vertical JScrollBar; scrollbar changes flow back into listLayout.scrollValue.
 * Mouse events map points to cell indices through listLayout.indexAt, update hover and selection
 * on model items, and notify registered ListListeners. The companion holds one static int shared
 * by every instance and a lazily filled string cache used for exception messages.
 */
package com.talsalia.core.controls.thumblist

import com.talsalia.core.AppState
import java.awt.Insets
import java.awt.LayoutManager
import java.awt.MouseInfo
import java.awt.Point
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.awt.event.MouseMotionListener
import java.awt.event.MouseWheelEvent
import java.awt.event.MouseWheelListener
import java.util.Vector
import javax.swing.JComponent
import javax.swing.JScrollBar
import javax.swing.SwingUtilities
import javax.swing.plaf.ComponentUI

open class ThumbList<T>(val thumbnailProvider: ThumbExecutor<T>) : JComponent(), HierarchyListener,
    MouseListener, MouseMotionListener, MouseWheelListener, ModelListener, ProviderListener<T> {
    /**
     * Listeners are notified in insertion order, and adding the same listener twice makes it
     * receive every event twice.
     */
    private val listListeners = Vector<ListListener<T>>()

    /**
     * The setter runs only for a layout that is not equal to the current one. It installs the new
     * layout in Swing's layout slot and hooks its onChanged to syncScrollBar, so every layout
     * change pushes fresh scroll metrics into the scrollbar. The initial value here is assigned
     * without running this setter.
     */
    var listLayout: ListLayout<*> = ListLayout(this)
        set(value) {
            if (field != value) {
                field = value
                super.setLayout(value)
                value.onChanged = { syncScrollBar() }
            }
        }

    /**
     * getInsets returns this same zero-sized object, so the layout sees no border space, and any
     * caller that mutates the returned Insets changes it for every later call.
     */
    private var insets = Insets(0, 0, 0, 0)

    /**
     * Uses an identity check and hands the UI straight to JComponent.setUI, so the overridden
     * setUI below is not re-entered from here.
     */
    var listUI: ListUI<T> = ListUI<T>()
        set(value) {
            if (field !== value) {
                field = value
                super.setUI(value)
            }
        }

    val model: ListModel<T>

    val scrollBar: JScrollBar

    /**
     * Exposes the model's own Vector rather than a copy, so edits made through it bypass the
     * model's listener callbacks.
     */
    val items: Vector<T> get() = model.items

    val layoutCount: Int get() = model.lastIndex

    /**
     * Turning hover off calls setHoverIndex(-1, null), which zeroes the hover value of every
     * visible item. Turning it on changes no item until the next mouse move.
     */
    var isHoverEnabled: Boolean = false // Enables hover effect on mouse hover
        set(value) {
            if (field != value) {
                field = value
                if (!value) {
                    setHoverIndex(-1, null)
                }
            }
        }

    /**
     * Enabling clicks also enables hover, because mouseReleased reports the clicked cell through
     * setHoverIndex. Disabling clicks leaves hover as it is.
     */
    var isClickEnabled: Boolean = false // Enables mouse click response
        set(value) {
            if (field != value) {
                field = value
                if (value) {
                    isHoverEnabled = true
                }
            }
        }

    /**
     * Enabling selection cascades through isClickEnabled to isHoverEnabled. For example, setting
     * this to true on a fresh list leaves all three flags true. Disabling it leaves the other two
     * unchanged.
     */
    var isSelectionEnabled: Boolean = false // Enables lock/unlock selected element
        set(value) {
            if (field != value) {
                field = value
                if (value) {
                    isClickEnabled = true
                }
            }
        }

    /**
     * Setting this to false forces selection on, which in turn turns on clicks and hover, and
     * selects item 0 when the model has any items. Setting it to true has no further effect.
     */
    var isNothingSelectedAllowed: Boolean =
        false // Allows entire list unlock and deselect last selected element
        set(value) {
            if (field != value) {
                field = value
                if (!value) {
                    isSelectionEnabled = true
                    if (model.size() > 0) {
                        model.select(0)
                    }
                }
            }
        }

    /**
     * The provider listener is registered before the model exists. createModel is overridable and
     * runs during construction, so a subclass override executes before that subclass's own fields
     * are initialised.
     */
    init {
        var guard = getGuard()
        thumbnailProvider.addListener(this)
        model = createModel(thumbnailProvider)
        model.addListener(this)
        // A fresh ListUI is never identical to the initial one, so the listUI setter runs and
        // installs the UI in Swing.
        listUI = ListUI<T>()
        // Needed because the listLayout initializer skipped its setter, so Swing has no layout
        // manager until this line.
        super.setLayout(listLayout)
        addHierarchyListener(this)
        addMouseListener(this)
        addMouseMotionListener(this)
        addMouseWheelListener(this)
        scrollBar = JScrollBar(JScrollBar.VERTICAL)
        // Every scrollbar change, whether from the user, the wheel handler or scrollToIndex, moves
        // the layout's scroll position.
        scrollBar.model.addChangeListener {
            listLayout.scrollValue = scrollBar.value
        }
        add(scrollBar)
        // Changing from false to true only updates the field, so construction selects nothing.
        isNothingSelectedAllowed = true
        // When AppState reports no guard set, the shared static value read at the start of
        // construction is incremented and stored. This affects the computeFlag() results that
        // every instance sees.
        if (!AppState.isGuardSet()) {
            guard++
            setGuard(guard)
        }
    }

    /**
     * Subclasses can return their own model here. The result is stored once and is never replaced.
     */
    protected open fun createModel(provider: ThumbExecutor<T>): ListModel<T> {
        return ListModel(provider)
    }

    /**
     * Accepts only ListUI instances. The current listUI goes straight to JComponent, while any
     * other ListUI is routed through the listUI setter. The early returns are taken only when
     * computeFlag() is non-zero, and anything that falls through reaches the
     * IllegalArgumentException.
     */
    override fun setUI(newUI: ComponentUI?) {
        val flag = computeFlag()
        if (newUI == listUI) {
            super.setUI(newUI)
            if (flag != 0) {
                return
            }
        }
        if (newUI is ListUI<*>) {
            // This is an unchecked cast, so a ListUI built for another item type is accepted
            // without complaint.
            listUI = newUI as ListUI<T>
            if (flag != 0) {
                return
            }
        }
        throw IllegalArgumentException(decodeString(-5999, -26892))
    }

    /**
     * Always reports listLayout, whatever Swing stored in its own layout slot.
     */
    override fun getLayout(): LayoutManager? {
        return listLayout
    }

    /**
     * Rejects any manager that is not a ListLayout with IllegalArgumentException. A different
     * ListLayout goes through the listLayout setter, which already calls super.setLayout, and the
     * call at the end runs only when the guard value read at entry is non-zero or the layout is
     * unchanged.
     */
    override fun setLayout(mgr: LayoutManager) {
        val guard = getGuard()
        if (mgr !is ListLayout<*>) {
            throw IllegalArgumentException(decodeString(-6000, -25630))
        }
        if (listLayout != mgr) {
            listLayout = mgr
            if (guard == 0) {
                return
            }
        }
        super.setLayout(mgr)
    }

    override fun getInsets(): Insets {
        return insets
    }

    /**
     * Returns the caller's object untouched instead of filling it with this component's insets.
     */
    override fun getInsets(insets: Insets?): Insets? {
        return insets
    }

    fun setItem(index: Int, item: T) {
        model.setItem(index, item)
    }

    fun clearItems() {
        model.clearItems()
    }

    /**
     * Rejects null with a NullPointerException before anything is stored.
     */
    fun addListListener(listener: ListListener<T>?) {
        if (listener == null) {
            throw NullPointerException("")
        }
        listListeners.add(listener)
    }

    fun clearListListeners() {
        listListeners.clear()
    }

    /**
     * Invalidating before validate forces ListLayout to recompute positions and scroll metrics
     * before the repaint.
     */
    override fun onModelReset() {
        invalidate()
        validate()
        repaint()
    }

    override fun onModelUpdated() {
        invalidate()
        validate()
        repaint()
    }

    /**
     * Repaints only the changed cell's bounds, and only when it lies inside the visible range. It
     * then preloads around the visible range when the model's load limit is at least 20 times the
     * visible count. For example, with firstVisible 10 and lastVisible 29 there are 20 visible
     * items and the threshold is 400. A load limit of 500 calls preload(10, 29, 200), while a
     * limit of 300 returns. An empty range, where lastVisible is below firstVisible, returns
     * because the count is not positive.
     */
    override fun onItemChanged(index: Int) {
        if (index >= listLayout.firstVisible && index <= listLayout.lastVisible) {
            val rectangle = listLayout.getBounds(index)
            repaint(rectangle.x, rectangle.y, rectangle.width, rectangle.height)
        }
        val visibleCount = (listLayout.lastVisible - listLayout.firstVisible + 1)
        val threshold = visibleCount * 20
        if (visibleCount <= 0 || model.getLoadLimit() < threshold) {
            return
        }
        model.preload(listLayout.firstVisible, listLayout.lastVisible, visibleCount * 10)
    }

    /**
     * Scrolls first so listeners reacting to onListChanged see the selected item already in view.
     */
    override fun onDataChanged() {
        scrollToSelected()
        fireListChanged()
        repaint()
    }

    /**
     * When the content moves under a stationary pointer, hover is recomputed from the pointer's
     * current screen position converted to component coordinates.
     */
    protected open fun syncScrollBar() {
        if (isDisplayable && isHoverEnabled) {
            val location = MouseInfo.getPointerInfo().location
            SwingUtilities.convertPointFromScreen(location, this)
            updateHover(location)
        }
        val bounded = scrollBar.model
        // Only touches the scrollbar model when a value differs, which avoids change events that
        // would write the same scrollValue back into the layout.
        if (bounded.value != listLayout.scrollValue
            || bounded.maximum != listLayout.scrollMax
            || bounded.extent != listLayout.scrollExtent
        ) {
            // Minimum is fixed at 0, and the false valueIsAdjusting flag marks this as a final
            // update.
            bounded.setRangeProperties(
                listLayout.scrollValue, listLayout.scrollExtent, 0, listLayout.scrollMax, false
            )
        }
        repaint()
    }

    /**
     * Uses model.lastIndex as the target index and does nothing when it is negative.
     */
    fun scrollToSelected() {
        val selected = model.lastIndex
        if (selected < 0) {
            return
        }
        // When needsLayout() returns 0, doLayout runs first, so the columns and visible range read
        // by scrollToIndex come from a fresh layout.
        if (listLayout.needsLayout() == 0) {
            doLayout()
        }
        scrollToIndex(selected)
    }

    private fun scrollToIndex(index: Int) {
        // Returns when there are zero columns, which also prevents a division by zero below.
        if (listLayout.columns == 0) {
            return
        }
        // The upper bound is exclusive, so an index sitting on lastVisible still scrolls.
        if (index >= listLayout.firstVisible && index < listLayout.lastVisible) {
            return
        }
        // Scrolls to the top of the index's row. For example, with 4 columns and a scrollUnit of
        // 120, index 10 is in row 2, which gives value 240. JScrollBar clamps the value into its
        // model's range, and the change listener then moves the layout.
        val value = (index / listLayout.columns) * listLayout.scrollUnit
        scrollBar.value = value
    }

    override fun mouseClicked(event: MouseEvent) {

    }

    override fun mousePressed(event: MouseEvent) {
        if (isClickEnabled) {
            val index = listLayout.indexAt(event.point)
            if (index >= 0) {
                // Marks the pressed cell by setting its progress to -1. Presses outside any cell,
                // where indexAt is negative, do nothing.
                model[index].progress = -1f
            }
        }
    }

    /**
     * A release on a cell highlights it, selects it when selection is enabled and notifies
     * listeners. A release outside every cell deselects everything, but only if both selection and
     * empty selection are allowed, and then clears hover. The early return after a hit is taken
     * only when computeFlag() is non-zero.
     */
    override fun mouseReleased(event: MouseEvent) {
        val flag = computeFlag()
        if (isClickEnabled) {
            val point = event.point
            val index = listLayout.indexAt(point)
            if (index >= 0) {
                setHoverIndex(index, point)
                if (isSelectionEnabled) {
                    model.select(index)
                }
                fireItemSelected(index)
                if (flag != 0) {
                    return
                }
            }
            if (isSelectionEnabled && isNothingSelectedAllowed) {
                model.select(-1)
            }
            setHoverIndex(-1, null)
        }
    }

    override fun mouseEntered(event: MouseEvent) {

    }

    /**
     * Clears hover so that no cell stays highlighted after the pointer leaves.
     */
    override fun mouseExited(event: MouseEvent) {
        setHoverIndex(-1, null)
    }

    override fun mouseDragged(event: MouseEvent) {

    }

    override fun mouseMoved(event: MouseEvent) {
        updateHover(event.point)
    }

    /**
     * Only unit scrolling is handled, and block scrolling is ignored. The delta is 50 per unit, so
     * a wheel rotation of 1 with a scrollAmount of 3 moves the value 150 down, and a rotation of
     * -1 moves it up. Hover is then recomputed because different cells now sit under the pointer.
     */
    override fun mouseWheelMoved(event: MouseWheelEvent) {
        if (event.scrollType == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
            val delta = 50 * event.wheelRotation * event.scrollAmount
            scrollBar.value = scrollBar.value + delta
            val location = MouseInfo.getPointerInfo().location
            SwingUtilities.convertPointFromScreen(location, this)
            updateHover(location)
        }
    }

    /**
     * Any hierarchy event, such as being added, removed or shown, triggers a reload attempt, and
     * reloadThumbnails decides whether to act.
     */
    override fun hierarchyChanged(event: HierarchyEvent) {
        reloadThumbnails()
    }

    /**
     * Answers whether the item currently sits inside the visible index range, not merely whether
     * the model holds it. An empty model answers false at once.
     */
    override fun containsItem(item: T): Boolean {
        if (model.size() == 0) {
            return false
        }
        val index = model.indexOf(item)
        if (index < listLayout.firstVisible) {
            return false
        }
        if (index > listLayout.lastVisible) {
            return false
        }
        return true
    }

    override val itemSize: Int
        get() = listLayout.itemSize

    /**
     * Returns early when the component is displayable or the provider is unavailable. Otherwise it
     * refreshes the provider and walks the items from last to first, reloading those whose state
     * is 1 or 3. Whether the walk continues past each item depends on the guard value read at
     * entry.
     */
    fun reloadThumbnails() {
        val guard = getGuard()
        if (isDisplayable || !thumbnailProvider.isAvailable) {
            return
        }
        thumbnailProvider.refresh()
        var index = model.size() - 1
        while (-1 < index) {
            val item = model[index]
            if (item.state == 1 || item.state == 3) {
                item.reload()
            }
            index--
            if (guard != 0) {
                break
            }
        }
    }

    /**
     * Does nothing while hover is disabled, so mouse movement then leaves hover values untouched.
     */
    private fun updateHover(point: Point) {
        if (isHoverEnabled) {
            setHoverIndex(listLayout.indexAt(point), point)
        }
    }

    /**
     * Sets hover to 1 on the given index when it is in range, then zeroes hover on the other items
     * from firstVisible through lastVisible inclusive. Passing -1 therefore clears every visible
     * item. An empty model or an empty visible range returns without clearing anything.
     */
    protected open fun setHoverIndex(index: Int, point: Point?) {
        val flag = computeFlag()
        if (model.size() == 0) {
            return
        }
        if (index >= 0 && index < model.size()) {
            model[index].hover = 1f
        }
        var current = listLayout.firstVisible
        val last = listLayout.lastVisible
        if (current > last) {
            return
        }
        while (true) {
            if (current != index) {
                val item = model[current]
                val isCleared = item.hover == 0f
                if (!isCleared || flag == 0) {
                    item.hover = 0f
                }
            }
            if (current == last) {
                return
            }
            current++
            if (flag == 0) {
                return
            }
        }
    }

    /**
     * Listeners receive the item's data, not its index. Whether every listener is called depends
     * on the guard value read at entry.
     */
    protected open fun fireItemSelected(index: Int) {
        val guard = getGuard()
        val data = model[index].data
        val breakFlag = guard
        for (listener in listListeners) {
            listener.onItemSelected(data)
            if (breakFlag != 0) {
                break
            }
        }
    }

    /**
     * Whether iteration continues past the first listener depends on computeFlag().
     */
    protected fun fireListChanged() {
        val flag = computeFlag()
        for (listener in listListeners) {
            listener.onListChanged()
            if (flag == 0) {
                break
            }
        }
    }


    companion object {
        /**
         * JComponent is Serializable, so a fixed id keeps the serialized form stable across builds
         * of this class.
         */
        private const val serialVersionUID: Long = 9101570525980943449L

        /**
         * A single static value shared by every ThumbList. The companion initializer sets it to 0,
         * and construction may increment it.
         */
        private var guardValue: Int = 0

        /**
         * Filled by the companion initializer with the unpacked table entries that decodeString
         * reads by slot.
         */
        private var encodedStrings: Array<String?> = arrayOfNulls(3)

        /**
         * Caches decoded results by slot, so each entry is transformed only once.
         */
        private var decodedStrings: Array<String?> = arrayOfNulls(3)

        // Returns a non-zero flag while the guard value is zero
        @JvmStatic
        fun computeFlag(): Int {
            val guard = getGuard()
            return if (guard == 0) 61 else 0
        }

        @JvmStatic
        fun setGuard(value: Int) {
            guardValue = value
        }

        @JvmStatic
        fun getGuard(): Int {
            return guardValue
        }

        // Decodes one entry of the packed string table, caching the result
        private fun decodeString(id: Int, key: Int): String {
            // The slot is chosen by XOR-ing id with a fixed constant and keeping the low 16 bits.
            // It must land within the three-entry arrays.
            val index = ((id xor 0xffffe890.toInt()) and 0xffff)
            if (decodedStrings[index] == null) {
                val chars: CharArray = encodedStrings[index]!!.toCharArray()
                // The first character's low byte picks a seed from a fixed 256-entry lookup.
                val tableValue = when ((chars[0].code and 255)) {
                    0 -> 238
                    1 -> 172
                    2 -> 207
                    3 -> 134
                    4 -> 131
                    5 -> 69
                    6 -> 123
                    7 -> 185
                    8 -> 110
                    9 -> 186
                    10 -> 34
                    11 -> 211
                    12 -> 234
                    13 -> 141
                    14 -> 2
                    15 -> 25
                    16 -> 105
                    17 -> 77
                    18 -> 196
                    19 -> 224
                    20 -> 42
                    21 -> 212
                    22 -> 17
                    23 -> 116
                    24 -> 109
                    25 -> 94
                    26 -> 161
                    27 -> 231
                    28 -> 22
                    29 -> 248
                    30 -> 53
                    31 -> 177
                    32 -> 142
                    33 -> 170
                    34 -> 135
                    35 -> 229
                    36 -> 115
                    37 -> 50
                    38 -> 19
                    39 -> 130
                    40 -> 78
                    41 -> 167
                    42 -> 244
                    43 -> 13
                    44 -> 181
                    45 -> 220
                    46 -> 45
                    47 -> 171
                    48 -> 242
                    49 -> 236
                    50 -> 214
                    51 -> 209
                    52 -> 3
                    53 -> 7
                    54 -> 83
                    55 -> 99
                    56 -> 226
                    57 -> 246
                    58 -> 222
                    59 -> 160
                    60 -> 235
                    61 -> 76
                    62 -> 127
                    63 -> 29
                    64 -> 239
                    65 -> 204
                    66 -> 121
                    67 -> 93
                    68 -> 228
                    69 -> 73
                    70 -> 95
                    71 -> 117
                    72 -> 221
                    73 -> 190
                    74 -> 43
                    75 -> 119
                    76 -> 18
                    77 -> 40
                    78 -> 120
                    79 -> 27
                    80 -> 81
                    81 -> 51
                    82 -> 153
                    83 -> 237
                    84 -> 28
                    85 -> 74
                    86 -> 62
                    87 -> 254
                    88 -> 112
                    89 -> 230
                    90 -> 91
                    91 -> 159
                    92 -> 56
                    93 -> 82
                    94 -> 243
                    95 -> 156
                    96 -> 176
                    97 -> 145
                    98 -> 143
                    99 -> 9
                    100 -> 139
                    101 -> 155
                    102 -> 96
                    103 -> 15
                    104 -> 92
                    105 -> 162
                    106 -> 66
                    107 -> 245
                    108 -> 240
                    109 -> 250
                    110 -> 85
                    111 -> 100
                    112 -> 63
                    113 -> 247
                    114 -> 183
                    115 -> 124
                    116 -> 60
                    117 -> 253
                    118 -> 144
                    119 -> 218
                    120 -> 157
                    121 -> 148
                    122 -> 128
                    123 -> 187
                    124 -> 132
                    125 -> 166
                    126 -> 147
                    127 -> 149
                    128 -> 16
                    129 -> 52
                    130 -> 129
                    131 -> 32
                    132 -> 87
                    133 -> 79
                    134 -> 193
                    135 -> 98
                    136 -> 225
                    137 -> 102
                    138 -> 114
                    139 -> 189
                    140 -> 21
                    141 -> 182
                    142 -> 89
                    143 -> 57
                    144 -> 241
                    145 -> 126
                    146 -> 88
                    147 -> 103
                    148 -> 192
                    149 -> 137
                    150 -> 191
                    151 -> 86
                    152 -> 158
                    153 -> 1
                    154 -> 154
                    155 -> 152
                    156 -> 178
                    157 -> 206
                    158 -> 24
                    159 -> 0
                    160 -> 10
                    161 -> 113
                    162 -> 199
                    163 -> 195
                    164 -> 35
                    165 -> 84
                    166 -> 122
                    167 -> 104
                    168 -> 202
                    169 -> 164
                    170 -> 90
                    171 -> 14
                    172 -> 223
                    173 -> 38
                    174 -> 179
                    175 -> 37
                    176 -> 68
                    177 -> 23
                    178 -> 184
                    179 -> 216
                    180 -> 49
                    181 -> 174
                    182 -> 203
                    183 -> 125
                    184 -> 59
                    185 -> 249
                    186 -> 163
                    187 -> 46
                    188 -> 252
                    189 -> 70
                    190 -> 165
                    191 -> 197
                    192 -> 180
                    193 -> 133
                    194 -> 233
                    195 -> 136
                    196 -> 12
                    197 -> 58
                    198 -> 106
                    199 -> 201
                    200 -> 255
                    201 -> 5
                    202 -> 80
                    203 -> 118
                    204 -> 217
                    205 -> 6
                    206 -> 205
                    207 -> 47
                    208 -> 71
                    209 -> 188
                    210 -> 146
                    211 -> 219
                    212 -> 72
                    213 -> 150
                    214 -> 251
                    215 -> 75
                    216 -> 33
                    217 -> 101
                    218 -> 44
                    219 -> 36
                    220 -> 30
                    221 -> 215
                    222 -> 41
                    223 -> 175
                    224 -> 39
                    225 -> 4
                    226 -> 55
                    227 -> 31
                    228 -> 111
                    229 -> 200
                    230 -> 227
                    231 -> 64
                    232 -> 54
                    233 -> 61
                    234 -> 48
                    235 -> 11
                    236 -> 151
                    237 -> 108
                    238 -> 169
                    239 -> 168
                    240 -> 198
                    241 -> 8
                    242 -> 20
                    243 -> 138
                    244 -> 140
                    245 -> 232
                    246 -> 67
                    247 -> 194
                    248 -> 107
                    249 -> 65
                    250 -> 213
                    251 -> 173
                    252 -> 97
                    253 -> 210
                    254 -> 208
                    else -> 26
                    }
                val seed = tableValue
                // Two running keys are formed: one from the key's low byte and one from its second
                // byte, each minus the seed and wrapped into 0..255. For example, a low byte of 10
                // with a seed of 20 gives -10, which wraps to 246.
                var evenKey = ((key and 255) - seed)
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = (((key and 65535).ushr(8) - seed))
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even positions use evenKey and odd positions use oddKey. After each character,
                // the key is rotated right by 3 within 8 bits and XOR-ed with the character just
                // produced, so each output depends on all earlier outputs of the same parity.
                for (pos in chars.indices) {
                    val parity = pos % 2
                    val charIndex = pos
                    val ch = chars[charIndex]
                    if (parity == 0) {
                        chars[charIndex] = (ch.code xor evenKey).toChar()
                        evenKey =
                            ((evenKey.ushr(3) or (evenKey shl 5)) xor chars[pos].code) and 255
                    } else {
                        chars[charIndex] = (ch.code xor oddKey).toChar()
                        oddKey =
                            ((oddKey.ushr(3) or (oddKey shl 5)) xor chars[pos].code) and 255
                    }
                }
                // The result is interned and cached, so later calls with the same id return the
                // same String without recomputing it.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }

        // Unpacks the string table into length-prefixed chunks
        init {
            // Resets the shared guard value and unpacks a packed string into length-prefixed
            // chunks. The first chunk is 3 characters long, and each later length is read from the
            // character just after the previous chunk. Each chunk is transformed character by
            // character, then interned and stored. After the last chunk, the result becomes
            // encodedStrings and the decoded cache is reset.
            val strings = arrayOfNulls<String>(3)
            var count = 0
            val packed = ""
            val packedLength = packed.length
            var chunkLength = 3
            var offset = -1
            setGuard(0)
            outer@ while (true) {
                offset++
                val chars: CharArray = packed.substring(offset, offset + chunkLength).toCharArray()
                val charCount = chars.size
                var pos = 0

                val limit = charCount
                val chunk = chars
                val salt = 6
                // This is a two-state loop: state 0 transforms one character at pos, and state 1
                // checks whether the chunk is finished.
                var state = if (charCount <= 1) 0 else 1
                while (true) {
                    if (state == 0) {
                        var currentSalt = salt
                        var buffer = chunk
                        var readPos = pos
                        while (true) {
                            val target = buffer
                            val writePos = readPos
                            val xorSalt = currentSalt
                            val ch = buffer[readPos]
                            // The mask cycles through seven values by position, and it is combined
                            // with the fixed salt before the XOR.
                            val mask = when (pos % 7) {
                                0 -> 82
                                1 -> 81
                                2 -> 98
                                3 -> 20
                                4 -> 38
                                5 -> 23
                                else -> 79
                            }
                            target[writePos] = (ch.code xor (xorSalt xor mask)).toChar()
                            pos++
                            if (salt != 0) {
                                break
                            }
                            currentSalt = salt
                            buffer = chunk
                            readPos = salt
                        }
                        state = 1
                        continue
                    }
                    if (limit <= pos) {
                        val decoded = String(chunk).intern()
                        strings[count++] = decoded

                        // Moves offset onto the length character that follows the chunk. The
                        // offset++ at the top of the outer loop then steps past it to the next
                        // chunk's first character.
                        offset += chunkLength

                        if (offset < packedLength) {
                            chunkLength = packed[offset].code
                            break
                        }
                        encodedStrings = strings
                        decodedStrings = arrayOfNulls(3)
                        break@outer
                    }
                    state = 0
                }
            }
        }
    }
}
