/*
 * Shows the items of an ItemSource as a scrollable grid of thumbnails. The items are held in an
 * ItemListModel and placed by a ThumbListLayout. Mouse input becomes hover, press and selection
 * changes on model items, and selections and model changes are passed on to registered
 * ThumbListListeners. The vertical scroll bar and the layout stay in step both ways: moving the
 * bar pushes its value into the layout, and updateScrollBar copies the layout's range back into
 * the bar. Enabling selection enables clicks, which enables hover, and one static flags value
 * shared by all instances changes how several branches and loops end.
 */
package com.talsalia.core.controls.thumblist

import com.talsalia.core.RuntimeFlags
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

/**
 * Acts as its own mouse, hierarchy and model listener and as the refresher of its item source. The
 * source and the model call back into refresh, relayout, onItemUpdated and onModelChanged.
 */
open class ThumbList<T>(private val thumbnailProvider: ItemSource<T>) :
    JComponent(),
    HierarchyListener,
    MouseListener,
    MouseMotionListener,
    MouseWheelListener,
    ThumbModelListener,
    ThumbListRefresher<T> {

    val model: ItemListModel<T>
    /**
     * The setter runs only for a different layout object. It installs the new layout with the
     * superclass and gives it a RelayoutAction bound to this list. The initial value is assigned
     * directly and bypasses the setter, which is why the init block installs it itself.
     */
    var listLayout: ThumbListLayout<*> = ThumbListLayout(this)
        set(value) {
            if (field != value) {
                field = value
                super.setLayout(value)
                value.setRelayout(RelayoutAction(this))
            }
        }
    /**
     * Replaced in the init block by a second ThumbListUI instance, so setListUI sees a different
     * object and installs it.
     */
    private var listUI: ThumbListUI<T> = ThumbListUI()
    private val listListeners = Vector<ThumbListListener<T>>()
    private var isNothingSelectedAllowed = false
    /**
     * One shared Insets object, returned by both getInsets overloads.
     */
    private var insets: Insets = Insets(0, 0, 0, 0)
    private var isHoverEnabled = false
    private var isClickEnabled = false
    private var isSelectionEnabled = false
    /**
     * The argument 1 is JScrollBar's vertical orientation.
     */
    private val scrollBar = JScrollBar(1)

    /**
     * Order matters here. The item source gets its refresher before the model is built, the model
     * gets its listener before any UI or layout work, and the scroll bar listener is attached
     * before the bar is added as a child.
     */
    init {
        // Read before anything else, while the shared flags may still be zero.
        val initialFlags = computeInitialFlags()
        thumbnailProvider.setRefresher(this)
        // createModel is open and runs from the constructor, so an override executes before the
        // subclass's own properties are initialised.
        this.model = this.createModel(thumbnailProvider)
        this.model.setModelListener(this)
        this.setListUI(ThumbListUI())
        super.setLayout(listLayout)
        this.addHierarchyListener(this)
        this.addMouseListener(this)
        this.addMouseMotionListener(this)
        this.addMouseWheelListener(this)
        // Each change to the bar's model, whether from the user or from updateScrollBar, writes
        // the bar's value into the layout.
        this.scrollBar.getModel().addChangeListener { listLayout.setScrollValue(scrollBar.value) }
        this.add(this.scrollBar)
        // The field starts false, so this call changes it to true and returns at once without
        // forcing a selection.
        this.setNothingSelectedAllowed(true)

        // When the runtime flag is on, the shared flags become non-zero. After that,
        // computeInitialFlags returns 0 for every instance.
        if (RuntimeFlags.isEnabled()) {
            setFlags(initialFlags + 1)
        }
    }

    /**
     * Turning selection on also turns on clicks and, through them, hover. Turning it off leaves
     * clicks and hover as they are.
     */
    fun setSelectionEnabled(selectionEnabled: Boolean) {
        if (isSelectionEnabled == selectionEnabled) {
            return
        }
        isSelectionEnabled = selectionEnabled
        if (selectionEnabled) {
            setClickEnabled(true)
        }
    }

    /**
     * Allowing an empty selection changes nothing else. Disallowing it forces selection on and
     * selects index 0 if the model holds any items.
     */
    fun setNothingSelectedAllowed(nothingSelectedAllowed: Boolean) {
        if (isNothingSelectedAllowed == nothingSelectedAllowed) {
            return
        }
        isNothingSelectedAllowed = nothingSelectedAllowed
        if (nothingSelectedAllowed) {
            return
        }
        // Something must always be selected: enable selection and pick the first item
        setSelectionEnabled(true)
        if (model.size() > 0) {
            model.select(0)
        }
    }

    /**
     * Turning hover off clears the hovered state of all visible items.
     */
    fun setHoverEnabled(hoverEnabled: Boolean) {
        if (isHoverEnabled == hoverEnabled) {
            return
        }
        isHoverEnabled = hoverEnabled
        if (!hoverEnabled) {
            this.setHoveredItem(-1, null)
        }
    }

    /**
     * Clicks need hover, so enabling clicks enables hover. Disabling clicks does not disable
     * hover.
     */
    fun setClickEnabled(clickEnabled: Boolean) {
        if (isClickEnabled == clickEnabled) {
            return
        }
        isClickEnabled = clickEnabled
        if (clickEnabled) {
            setHoverEnabled(true)
        }
    }

    fun getScrollBar(): JScrollBar {
        return this.scrollBar
    }

    fun getThumbnailProvider(): ItemSource<T> {
        return this.thumbnailProvider
    }

    fun getItems(): Vector<T> {
        return this.model.items()
    }

    val selectedIndex: Int
        get() = this.model.selectedIndex()

    /**
     * Called after the layout scrolls or changes size. Because the content has moved under a
     * pointer that has not moved, the hover is first recomputed from the pointer's current screen
     * position.
     */
    protected open fun updateScrollBar() {
        if (this.isDisplayable && isHoverEnabled) {
            val location = MouseInfo.getPointerInfo().location
            SwingUtilities.convertPointFromScreen(location, this)
            this.updateHover(location)
        }

        val model = scrollBar.model
        // Setting the range fires the bar's change listener, which writes the value back into the
        // layout. The comparison avoids that round trip when value, maximum and extent already
        // match.
        if (model.value != listLayout.scrollValue() || model.maximum != listLayout.maxScroll() || model.extent != listLayout.extent()) {
            model.setRangeProperties(
                listLayout.scrollValue(), listLayout.extent(), 0,
                listLayout.maxScroll(), false
            )
        }

        this.repaint()
    }

    fun getListUI(): ThumbListUI<T> {
        return this.listUI
    }

    /**
     * With the shared flags at zero (mode 55), the current UI is reinstalled and any other
     * ThumbListUI is adopted through setListUI. Any other UI object ends in an
     * IllegalArgumentException.
     */
    override fun setUI(newUI: ComponentUI?) {
        val mode = computeInitialFlags()
        if (newUI == listUI) {
            super.setUI(newUI)
            if (mode != 0) {
                return
            }
        }
        if (newUI is ThumbListUI<*>) {
            this.setListUI(newUI as ThumbListUI<T>)
            if (mode != 0) {
                return
            }
        }
        // The message text is produced by decodeString from packed data.
        throw IllegalArgumentException(decodeString(19225, -27993))
    }

    override fun getLayout(): LayoutManager? {
        return this.listLayout
    }

    override fun getInsets(): Insets {
        return this.insets
    }

    /**
     * Ignores the passed object and returns the shared field, so changes a caller makes to the
     * result change this component's insets.
     */
    override fun getInsets(insets: Insets?): Insets? {
        return this.insets
    }

    /**
     * Only ThumbListLayout instances are accepted. A different instance goes through the
     * listLayout setter, which already installs it with the superclass.
     */
    override fun setLayout(mgr: LayoutManager) {
        val mode = computeInitialFlags()
        if (mgr !is ThumbListLayout<*>) {
            throw IllegalArgumentException(decodeString(19224, -7680))
        }

        if (listLayout != mgr) {
            listLayout = mgr
            if (mode != 0) {
                return
            }
        }
        super.setLayout(mgr)
    }

    fun insertItem(position: Int, item: T) {
        this.model.insert(position, item)
    }

    fun clearItems() {
        this.model.clear()
    }

    /**
     * A null listener is rejected with an empty message. The same listener added twice is notified
     * twice.
     */
    fun addListener(l: ThumbListListener<T>?) {
        if (l == null) {
            throw NullPointerException("")
        }
        listListeners.add(l)
    }

    fun removeAllListeners() {
        listListeners.clear()
    }

    /**
     * invalidate followed by validate makes the layout run again at once rather than on a later
     * pass, and repaint then draws the result.
     */
    override fun refresh() {
        this.invalidate()
        this.validate()
        this.repaint()
    }

    override fun relayout() {
        this.invalidate()
        this.validate()
        this.repaint()
    }

    /**
     * Repaints only the updated item's cell, and only when it lies in the visible range from
     * firstIndex to lastIndex inclusive.
     */
    override fun onItemUpdated(itemIndex: Int) {
        if (itemIndex >= listLayout.firstIndex() && itemIndex <= listLayout.lastIndex()) {
            val bounds = listLayout.itemBounds(itemIndex)
            this.repaint(bounds.x, bounds.y, bounds.width, bounds.height)
        }

        // For example, firstIndex 10 and lastIndex 29 give 20 visible items. Prefetching then
        // starts only once at least 400 items are loaded, with 200 passed as the third argument.
        val visibleCount = listLayout.lastIndex() - listLayout.firstIndex() + 1
        if (visibleCount <= 0) {
            return
        }

        if (model.loadedCount() < visibleCount * 20) {
            return
        }

        model.prefetch(listLayout.firstIndex(), listLayout.lastIndex(), visibleCount * 10)
    }

    /**
     * Keeps the selected item in view, tells every listener, then redraws.
     */
    override fun onModelChanged() {
        this.ensureLayout()
        this.notifyChanged()
        this.repaint()
    }

    /**
     * Does nothing when no item is selected, meaning the index is negative. If the layout reports
     * state 0, it is laid out first so that firstIndex, lastIndex and columns are current before
     * scrolling.
     */
    fun ensureLayout() {
        val selected: Int = model.selectedIndex()

        if (selected < 0) {
            return
        }

        if (listLayout.layoutState() == 0) {
            this.doLayout()
        }

        this.scrollToIndex(selected)
    }

    /**
     * Returns early with zero columns, which also avoids dividing by zero below.
     */
    private fun scrollToIndex(index: Int) {
        if (listLayout.columns() == 0) {
            return
        }

        // The upper bound is exclusive, so an index equal to lastIndex still scrolls.
        if (index >= listLayout.firstIndex() && index < listLayout.lastIndex()) {
            return
        }

        // Scrolls to the top of the item's row. For example, index 17 with 4 columns and a row
        // height of 120 gives row 4 and offset 480. The bar's change listener then moves the
        // layout.
        val offset: Int = index / listLayout.columns() * listLayout.rowHeight()
        scrollBar.setValue(offset)
    }

    override fun mouseClicked(e: MouseEvent) {
    }

    /**
     * Marks the item under the pointer as pressed with -1.0. A press outside every item does
     * nothing.
     */
    override fun mousePressed(e: MouseEvent) {
        if (this.isClickEnabled) {
            val index: Int = listLayout.indexAt(e.point)
            if (index >= 0) {
                model.itemAt(index).setPressed(-1.0f)
            }
        }
    }

    /**
     * A release on an item hovers it, selects it when selection is enabled and notifies the
     * listeners. A release outside every item clears the selection when empty selection is
     * allowed, and always clears the hover.
     */
    override fun mouseReleased(e: MouseEvent) {
        val mode = getFlags()
        if (this.isClickEnabled) {
            val point = e.point
            val index: Int = listLayout.indexAt(point)
            if (index >= 0) {
                this.setHoveredItem(index, point)
                if (this.isSelectionEnabled) {
                    model.select(index)
                }

                this.notifySelected(index)
                // With the shared flags at zero, a release on an item ends here, so only a release
                // outside every item reaches the deselect step.
                if (mode == 0) {
                    return
                }
            }

            if (this.isSelectionEnabled && this.isNothingSelectedAllowed) {
                model.select(-1)
            }

            this.setHoveredItem(-1, null)
        }
    }

    override fun mouseEntered(e: MouseEvent) {
    }

    override fun mouseExited(e: MouseEvent) {
        this.setHoveredItem(-1, null)
    }

    override fun mouseDragged(e: MouseEvent) {
    }

    override fun mouseMoved(e: MouseEvent) {
        this.updateHover(e.point)
    }

    /**
     * Handles only unit scrolling (scroll type 0). For example, a rotation of 1 with a scroll
     * amount of 3 moves the bar by 150. The bar's model keeps its value within its range.
     */
    override fun mouseWheelMoved(e: MouseWheelEvent) {
        if (e.scrollType == 0) {
            val amount: Int = 50 * e.wheelRotation * e.scrollAmount
            val scrollBar = this.scrollBar
            scrollBar.value = scrollBar.value + amount
            // The wheel event's point is not used. The pointer is read again because the content
            // has moved under it.
            val location = MouseInfo.getPointerInfo().location
            SwingUtilities.convertPointFromScreen(location, this)
            this.updateHover(location)
        }
    }

    /**
     * Any hierarchy change, such as being added to or removed from a container, may stop loading.
     * cancelLoading decides whether it does.
     */
    override fun hierarchyChanged(e: HierarchyEvent) {
        this.cancelLoading()
    }

    /**
     * True only when the item's model index lies between firstIndex and lastIndex inclusive. An
     * empty model always gives false.
     */
    override fun isItemVisible(item: T): Boolean {
        if (model.size() == 0) {
            return false
        }

        val itemIndex: Int = model.indexOf(item)
        return when {
            itemIndex < listLayout.firstIndex() -> false
            itemIndex > listLayout.lastIndex() -> false
            else -> true
        }
    }

    override fun getVisibleCount(): Int {
        return this.listLayout.visibleCount()
    }

    protected open fun createModel(provider: ItemSource<T>): ItemListModel<T> {
        return ItemListModel(provider)
    }

    /**
     * Acts only once the component is no longer displayable and the item source is still loading.
     * It cancels the source and then cancels loads on items whose state is 1 or 3.
     */
    fun cancelLoading() {
        val mode = getFlags()
        if (this.isDisplayable || !thumbnailProvider.isLoading()) {
            return
        }
        thumbnailProvider.cancel()
        var index = model.size() - 1
        // Walks from the last item down to index 0. When the shared flags are non-zero, the loop
        // stops after the last item.
        while (-1 < index) {
            val item = model.itemAt(index)
            if (item.state() == 1 || item.state() == 3) {
                item.cancelLoad()
            }

            --index
            if (mode != 0) {
                break
            }
        }
    }

    /**
     * Ignored while hover is disabled. A point outside every item gives the index that indexAt
     * reports for it.
     */
    private fun updateHover(point: Point) {
        if (this.isHoverEnabled) {
            this.setHoveredItem(listLayout.indexAt(point), point)
        }
    }

    /**
     * Sets a hover level of 1.0 on the given item when its index is within the model, and clears
     * every other visible item. Passing -1 therefore clears all visible items.
     */
    protected open fun setHoveredItem(index: Int, p: Point?) {
        val mode = getFlags()
        if (model.size() == 0) {
            return
        }

        if (index >= 0 && index < model.size()) {
            model.itemAt(index).setHovered(1.0f)
        }

        var i: Int = listLayout.firstIndex()
        val last: Int = listLayout.lastIndex()
        if (i > last) {
            return
        }

        // Clear the hover state of every other visible item
        while (true) {
            if (i != index) {
                val item = model.itemAt(i)
                // Only items with a non-zero hover level are reset, unless the shared flags are
                // non-zero.
                if (item.hoverLevel() != 0.0f || mode != 0) {
                    item.setHovered(0.0f)
                }
            }

            if (i == last) {
                return
            }
            ++i
            if (mode != 0) {
                return
            }
        }
    }

    /**
     * Passes the model item's underlying value, not its index, to the listeners.
     */
    protected open fun notifySelected(selectedIndex: Int) {
        val mode = getFlags()
        val selItem = model.itemAt(selectedIndex).item()

        for (listener in listListeners) {
            listener.onSelected(selItem)
            if (mode != 0) {
                break
            }
        }
    }

    protected fun notifyChanged() {
        val mode = getFlags()
        for (listener in listListeners) {
            listener.onChanged()
            if (mode != 0) {
                break
            }
        }
    }

    /**
     * Compares by identity. Only a different UI object is stored and installed through the
     * superclass.
     */
    fun setListUI(listUI: ThumbListUI<T>) {
        if (this.listUI !== listUI) {
            this.listUI = listUI
            super.setUI(listUI)
        }
    }

    companion object {
        private const val serialVersionUID = 9101570525980943449L
        /**
         * Static, so one value is shared by every ThumbList and read through getFlags in several
         * methods.
         */
        private var flags = 0
        /**
         * Holds the unmasked blocks produced by the companion init. decodeString reads from it.
         */
        private lateinit var decryptedStrings: Array<String?>
        /**
         * Holds each string after decodeString has fully decoded it, one slot per entry in
         * decryptedStrings.
         */
        private lateinit var encryptedStrings: Array<String?>

        /**
         * Resets the shared flags, then splits a packed string into blocks. The character after
         * each block gives the next block's length, and the first length comes from a fixed
         * character.
         */
        init {
            setFlags(0)
            val decoded = arrayOfNulls<String>(3)
            var count = 0
            val s = ""
            val blockLen = "".length
            var i = '$'.code
            var pos = -1

            // Splits the packed source into length-prefixed blocks and unmasks each one
            while (true) {
                ++pos
                val block = s.substring(pos, pos + i).toCharArray()
                var j = 0
                do {
                    // Each character is XORed with 117 combined with a key that cycles through
                    // seven positions.
                    block[j] = (block[j].code xor (117 xor blockKey(j % 7))).toChar()
                    j++
                } while (j < block.size)

                decoded[count++] = String(block).intern()
                pos += i
                if (pos < blockLen) {
                    i = s[pos].code
                } else {
                    decryptedStrings = decoded
                    // Allocated only after the last block, with the same number of slots as the
                    // decoded array.
                    encryptedStrings = arrayOfNulls<String>(3)
                    break
                }
            }
        }

        @JvmStatic
        fun setFlags(b: Int) {
            flags = b
        }

        @JvmStatic
        fun getFlags(): Int {
            return flags
        }

        /**
         * Returns 55 while the shared flags are zero and 0 otherwise. Callers treat any non-zero
         * result as the normal path.
         */
        @JvmStatic
        fun computeInitialFlags(): Int {
            if (getFlags() == 0) {
                return 55
            }
            return 0
        }

        /**
         * Called with index modulo 7, so only 0 to 6 occur, and positions 5 and 6 share the same
         * key.
         */
        private fun blockKey(index: Int): Int {
            return when (index) {
                0 -> 46
                1 -> 8
                2 -> 6
                3 -> 9
                4 -> 84
                5 -> 40
                else -> 40
            }
        }

        // Decodes the string at the given id once and caches the result
        private fun decodeString(id: Int, key: Int): String {
            // The id is XORed with a constant and masked to 16 bits to pick an entry, so each id
            // maps to exactly one slot.
            val index = (id xor 0x4b19) and 0xffff
            if (encryptedStrings[index] == null) {
                val chars = decryptedStrings[index]!!.toCharArray()
                // The low byte of the entry's first character selects a seed from the decodeSeed
                // table.
                val seed = decodeSeed(chars[0].code and 0xff)
                // Two running keys come from the low and high bytes of the key argument minus the
                // seed, wrapped into 0 to 255. For example, a low byte of 10 with a seed of 26
                // gives -16, which becomes 240.
                var evenKey = (key and 0xff) - seed
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((key and 0xffff) ushr 8) - seed
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even positions use one running key and odd positions the other. After each
                // character, its key is rotated right by 3 within 8 bits and mixed with the
                // decoded character.
                for (pos in chars.indices) {
                    if (pos % 2 == 0) {
                        chars[pos] = (chars[pos].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
                    } else {
                        chars[pos] = (chars[pos].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
                    }
                }
                encryptedStrings[index] = String(chars).intern()
            }
            return encryptedStrings[index]!!
        }

        /**
         * Maps each byte value to another byte. Callers mask the input to 0 to 255, so the
         * fallback branch applies only to 255.
         */
        private fun decodeSeed(value: Int): Int {
            return when (value) {
                0 -> 26
                1 -> 57
                2 -> 102
                3 -> 120
                4 -> 33
                5 -> 112
                6 -> 83
                7 -> 119
                8 -> 85
                9 -> 178
                10 -> 128
                11 -> 96
                12 -> 242
                13 -> 212
                14 -> 132
                15 -> 160
                16 -> 154
                17 -> 197
                18 -> 24
                19 -> 159
                20 -> 163
                21 -> 104
                22 -> 37
                23 -> 99
                24 -> 108
                25 -> 123
                26 -> 190
                27 -> 171
                28 -> 41
                29 -> 4
                30 -> 66
                31 -> 238
                32 -> 5
                33 -> 208
                34 -> 200
                35 -> 113
                36 -> 235
                37 -> 13
                38 -> 82
                39 -> 218
                40 -> 16
                41 -> 97
                42 -> 84
                43 -> 149
                44 -> 17
                45 -> 180
                46 -> 175
                47 -> 121
                48 -> 215
                49 -> 168
                50 -> 169
                51 -> 221
                52 -> 30
                53 -> 236
                54 -> 185
                55 -> 211
                56 -> 14
                57 -> 245
                58 -> 194
                59 -> 153
                60 -> 86
                61 -> 144
                62 -> 51
                63 -> 131
                64 -> 174
                65 -> 61
                66 -> 166
                67 -> 107
                68 -> 129
                69 -> 210
                70 -> 170
                71 -> 217
                72 -> 155
                73 -> 232
                74 -> 6
                75 -> 28
                76 -> 244
                77 -> 67
                78 -> 181
                79 -> 65
                80 -> 10
                81 -> 88
                82 -> 110
                83 -> 74
                84 -> 87
                85 -> 124
                86 -> 36
                87 -> 58
                88 -> 22
                89 -> 55
                90 -> 176
                91 -> 165
                92 -> 114
                93 -> 152
                94 -> 79
                95 -> 81
                96 -> 130
                97 -> 101
                98 -> 193
                99 -> 134
                100 -> 222
                101 -> 138
                102 -> 177
                103 -> 234
                104 -> 46
                105 -> 34
                106 -> 35
                107 -> 162
                108 -> 254
                109 -> 92
                110 -> 161
                111 -> 44
                112 -> 225
                113 -> 2
                114 -> 247
                115 -> 204
                116 -> 60
                117 -> 25
                118 -> 3
                119 -> 78
                120 -> 216
                121 -> 223
                122 -> 125
                123 -> 189
                124 -> 127
                125 -> 9
                126 -> 237
                127 -> 157
                128 -> 213
                129 -> 133
                130 -> 72
                131 -> 140
                132 -> 229
                133 -> 241
                134 -> 167
                135 -> 203
                136 -> 91
                137 -> 202
                138 -> 90
                139 -> 94
                140 -> 164
                141 -> 62
                142 -> 43
                143 -> 8
                144 -> 56
                145 -> 27
                146 -> 141
                147 -> 69
                148 -> 148
                149 -> 70
                150 -> 54
                151 -> 250
                152 -> 186
                153 -> 187
                154 -> 214
                155 -> 183
                156 -> 1
                157 -> 143
                158 -> 243
                159 -> 38
                160 -> 111
                161 -> 89
                162 -> 18
                163 -> 201
                164 -> 173
                165 -> 63
                166 -> 40
                167 -> 49
                168 -> 224
                169 -> 115
                170 -> 135
                171 -> 206
                172 -> 126
                173 -> 80
                174 -> 227
                175 -> 77
                176 -> 117
                177 -> 75
                178 -> 251
                179 -> 64
                180 -> 253
                181 -> 45
                182 -> 209
                183 -> 228
                184 -> 71
                185 -> 116
                186 -> 255
                187 -> 12
                188 -> 220
                189 -> 240
                190 -> 95
                191 -> 106
                192 -> 184
                193 -> 52
                194 -> 105
                195 -> 50
                196 -> 47
                197 -> 195
                198 -> 19
                199 -> 109
                200 -> 93
                201 -> 151
                202 -> 179
                203 -> 172
                204 -> 205
                205 -> 207
                206 -> 48
                207 -> 136
                208 -> 248
                209 -> 233
                210 -> 137
                211 -> 150
                212 -> 7
                213 -> 103
                214 -> 188
                215 -> 191
                216 -> 11
                217 -> 145
                218 -> 230
                219 -> 32
                220 -> 252
                221 -> 156
                222 -> 122
                223 -> 147
                224 -> 158
                225 -> 42
                226 -> 146
                227 -> 21
                228 -> 23
                229 -> 68
                230 -> 31
                231 -> 100
                232 -> 198
                233 -> 73
                234 -> 182
                235 -> 59
                236 -> 118
                237 -> 39
                238 -> 76
                239 -> 98
                240 -> 249
                241 -> 53
                242 -> 239
                243 -> 142
                244 -> 15
                245 -> 20
                246 -> 226
                247 -> 231
                248 -> 199
                249 -> 0
                250 -> 219
                251 -> 29
                252 -> 246
                253 -> 196
                254 -> 139
                else -> 192
            }
        }
    }
}
