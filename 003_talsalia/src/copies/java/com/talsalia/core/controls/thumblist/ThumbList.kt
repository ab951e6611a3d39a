/*
 * Paints a scrollable grid of thumbnails and turns mouse input into hover, press, selection and
 * scroll changes. Items live in a ThumbItemFactoryBase model built from the worker passed in. The
 * list registers itself as listener on both the worker and the model, so data, layout and
 * thumbnail events come back here to revalidate and repaint. A ThumbGridGeometry lays items out
 * and reports the visible index range and scroll range; syncScrollBar copies that range into the
 * child JScrollBar, and scroll bar changes flow back to the geometry through onScroll. Selection
 * listeners receive clicked item values, and a reset call after thumbnails change.
 */
package com.talsalia.core.controls.thumblist

import com.talsalia.core.AppConfig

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
import javax.swing.event.ChangeEvent
import javax.swing.plaf.ComponentUI

/**
 * A light-weight painted thumbnail list control.
 */
open class ThumbList<V>(private val thumbnailProvider: ThumbListWorker<V>) : JComponent(), HierarchyListener, MouseListener,
    MouseMotionListener, MouseWheelListener, ThumbListModelListener, ThumbHolder<V> where V : Any {
    /**
     * Called by notifySelected and notifyReset in the order they were added; duplicates are kept,
     * so a listener added twice is called twice.
     */
    private val listListeners = Vector<SelectionListener<V>>()
    /**
     * Serves as both the Swing layout manager and the source of every visible-range, hit-test and
     * scroll query.
     */
    private var listLayout: ThumbGridGeometry<*>
    /**
     * Current UI delegate; setListUI passes only a different instance on to Swing.
     */
    private var listUI: ThumbListUI<V>

    //data store of the thumbnail list control
    private val model: ThumbItemFactoryBase<V>

    //if true, will show hover visual effect
    private var isHoverEnabled = false

    //if true, items react to mouse clicks.
    private var isClickEnabled = false

    //if true, clicking an item selects it.
    private var isSelectionEnabled = false
    //if true, nothing will be selected when user clicks on empty frame.
    private var isNothingSelectedAllowed = false

    //extra padding returned by getInsets().
    private var insets = Insets(0, 0, 0, 0)

    //visual scroll bar for vertical scrolling
    private val scrollBar: JScrollBar

    /**
     * wire up layout, UI, provider, model, listeners and the scroll bar
     */
    init {
        // The geometry is built before anything reads it; no layout callback is registered here,
        // only in setListLayout.
        listLayout = ThumbGridGeometry(this)
        listUI = ThumbListUI()
        // The worker reports back to this list through the ThumbHolder interface it implements.
        thumbnailProvider.setListener(this)
        // createModel is open, so an override runs here, before any subclass fields are
        // initialised.
        model = createModel(thumbnailProvider)

        // Routes the model's change callbacks to this list.
        model.setListModelListener(this)
        // This second new instance differs from the one assigned just above, so setListUI replaces
        // it and installs it through super.setUI.
        setListUI(ThumbListUI())
        // Calls the JComponent setter directly, so no LayoutCallback is registered for this first
        // geometry.
        super.setLayout(listLayout)
        addHierarchyListener(this)
        addMouseListener(this)
        addMouseMotionListener(this)
        // Read while mode still holds the companion's value; the class init sets 25, so this is 0
        // unless setMode was called elsewhere.
        val initialPadding = padding
        addMouseWheelListener(this)

        scrollBar = JScrollBar(JScrollBar.VERTICAL)
        // Every scroll bar value change is forwarded to the geometry through onScrollChanged.
        scrollBar.model.addChangeListener { e -> onScrollChanged(e) }
        // Added as a child, so callers of getScrollBar need not add it themselves.
        add(scrollBar)

        // The flag starts false, so this call does take effect; passing true skips the
        // select-first-item branch.
        setNothingSelectedAllowed(true)
        if (!AppConfig.isReady()) {
            // With padding 0, mode becomes 1; with padding 28 (mode 0), mode becomes 29. Either
            // way padding reads 0 afterwards, because mode is non-zero.
            setMode(initialPadding + 1)
        }
    }

    /**
     * get the data provider of this list
     */
    fun getThumbnailProvider(): ThumbListWorker<V> {
        return thumbnailProvider
    }

    /**
     * get the builtin list layout of this list.
     */
    fun getListLayout(): ThumbGridGeometry<*> {
        return listLayout
    }

    /**
     * set a new layout manager and register the layout callback on it.
     */
    fun setListLayout(layout: ThumbGridGeometry<*>) {
        // Acts only on a different geometry (compared with equals), so repeated calls don't
        // re-register the callback.
        if (listLayout != layout) {
            listLayout = layout
            super.setLayout(listLayout)
            // Each newly installed geometry gets a fresh LayoutCallback wrapping this list.
            layout.setLayoutCallback(LayoutCallback(this))
        }
    }

    /**
     * get the internal data model, can be used to iterate through all items
     */
    fun getModel(): ThumbItemFactoryBase<V> {
        return model
    }

    /**
     * enable/disable hovering effect. On 'hover' effect, the hovered item's alpha will be set to 1. For disabled hover, the hover effect
     * is cleared.
     */
    fun setHoverEnabled(b: Boolean) {
        // Turning hover off resets every visible item's alpha to 0 through setHoveredIndex(-1);
        // turning it on changes nothing until the next mouse move or scroll.
        if (isHoverEnabled == b) return
        isHoverEnabled = b
        if (!b) setHoveredIndex(-1, null)
    }

    /**
     * make thumbnails clickable with hover effect.
     */
    fun setClickEnabled(b: Boolean) {
        // Enabling clicks forces hover on; disabling clicks leaves hover as it is.
        if (isClickEnabled == b) return
        isClickEnabled = b
        if (b) {
            setHoverEnabled(true)
        }
    }

    /**
     * allow one of the thumbnails selected (highlighted) by this list.
     */
    fun setSelectionEnabled(b: Boolean) {
        // Selection implies clicks, and clicks imply hover, so enabling selection turns on all
        // three; disabling leaves the others unchanged.
        if (isSelectionEnabled == b) return
        isSelectionEnabled = b
        if (b) {
            setClickEnabled(true)
        }
    }

    /**
     * allow click at empty area to lead to 'nothing-selected' status.
     * If the flag is set to false, when user clicking on empty area, will not unselect the selected tile(if any).
     */
    fun setNothingSelectedAllowed(b: Boolean) {
        // Disallowing the empty selection forces selection on and selects index 0 when the model
        // has items; allowing it again changes nothing else.
        if (isNothingSelectedAllowed == b) return
        isNothingSelectedAllowed = b
        if (!b) {
            setSelectionEnabled(true)
            if (model.size() <= 0) return

            //select the first item.
            model.select(0)
        }
    }

    /**
     * get the scrollBar used by this list. The scrollBar has been added to this component.
     */
    fun getScrollBar(): JScrollBar {
        return scrollBar
    }

    fun getItems(): Vector<V> {
        return model.getItems()
    }

    /**
     * Negative means nothing is selected, as ensureSelectedVisible treats it.
     */
    val selectedIndex: Int
        get() = model.getSelectedIndex()

    fun getListUI(): ThumbListUI<V> {
        return listUI
    }

    fun setListUI(ui: ThumbListUI<V>) {
        // Identity comparison, so only a different instance is installed.
        if (listUI !== ui) {
            listUI = ui
            super.setUI(ui)
        }
    }

    /**
     * The current delegate passes straight through; any other ThumbListUI goes through setListUI;
     * null or any other type throws IllegalArgumentException.
     */
    override fun setUI(ui: ComponentUI?) {
        if (ui == listUI) {
            super.setUI(ui)
            return
        }
        if (ui !is ThumbListUI<*>) throw IllegalArgumentException(decryptString(9853, -26220))
        @Suppress("unchecked_cast")
        setListUI(ui as ThumbListUI<V>)
    }

    /**
     * Always the geometry, never null.
     */
    override fun getLayout(): LayoutManager {
        return listLayout
    }

    override fun setLayout(layout: LayoutManager) {
        // Only a ThumbGridGeometry is accepted. A different one goes through setListLayout, which
        // registers the callback; the current one is re-applied through super.
        if (layout !is ThumbGridGeometry<*>) throw IllegalArgumentException(decryptString(9854, -10037))
        if (this.listLayout != layout) {
            setListLayout(layout)
            return
        }

        super.setLayout(layout)
    }

    /**
     * return the extra padding of this list.
     */
    override fun getInsets(): Insets {
        // Returns the field itself, so a caller who mutates the result changes this list's
        // padding.
        return insets
    }

    /**
     * not using original functionality: returns the given argument unchanged.
     */
    override fun getInsets(insets: Insets?): Insets? {
        // Returns the argument, possibly null, without filling it in.
        return insets
    }

    /**
     * add a new thumbnail to the list.
     *
     * @param index index to add the thumbnail.
     */
    fun addItem(index: Int, item: V) {
        // Range checks on index are left to the model.
        model.add(index, item)
    }

    /**
     * erase all thumbnails from this list.
     */
    fun clearItems() {
        model.clear()
    }

    /**
     * add a list listener, notified on item selection and on reset.
     */
    fun addListener(h: SelectionListener<V>?) {
        // The parameter is nullable, so null is rejected explicitly with an empty-message
        // NullPointerException.
        if (h == null) throw NullPointerException("")
        listListeners.add(h)
    }

    /**
     * remove all listeners from list.
     */
    fun removeAllListeners() {
        listListeners.clear()
    }

    /**
     * top level method of data change event.
     */
    override fun onDataChanged() {
        // validate re-runs layout synchronously, so the following repaint paints the new geometry.
        invalidate()
        validate()
        repaint()
    }

    override fun onLayoutChanged() {
        invalidate()
        validate()
        repaint()
    }

    override fun repaintItem(index: Int) {
        // Repaints only that item's bounds, and only when it lies in the inclusive visible range.
        if (index >= listLayout.getFirstVisibleIndex() && index <= listLayout.getLastVisibleIndex()) {
            val itemBound = listLayout.getBounds(index)
            repaint(itemBound.x, itemBound.y, itemBound.width, itemBound.height)
        }

        // c is the visible item count. For example, visible 10..29 gives c = 20 and cacheCount =
        // 400; once the model reports 400 or more loaded, preload(10, 29, 200) runs. An empty
        // visible range gives c <= 0, which skips the call.
        val c = listLayout.getLastVisibleIndex() - listLayout.getFirstVisibleIndex() + 1
        val cacheCount = c * 20
        if (c > 0 && model.getLoadedCount() >= cacheCount) {
            //once 20 pages are loaded, hand the visible range to the model.
            model.preload(listLayout.getFirstVisibleIndex(), listLayout.getLastVisibleIndex(), c * 10)
        }
    }

    override fun onThumbnailsChanged() {
        // Scrolls to the selection first, then tells listeners to reset, then repaints.
        ensureSelectedVisible()
        notifyReset()
        repaint()
    }

    /**
     * refresh the hover state from the current mouse position and sync the scroll bar range with the layout.
     */
    protected open fun syncScrollBar() {
        // The pointer position is re-read from the screen, so an item moved under a still pointer
        // picks up the hover state.
        if (isDisplayable && isHoverEnabled) {
            val p = MouseInfo.getPointerInfo().location
            SwingUtilities.convertPointFromScreen(p, this)
            updateHover(p)
        }

        val scrollBarModel = scrollBar.model
        // Updates only when the value, maximum or extent differ. The minimum is fixed at 0, and
        // the change event fires onScrollChanged, which feeds the value back into the geometry.
        if (scrollBarModel.value != listLayout.getScrollValue() || scrollBarModel.maximum != listLayout.getScrollMaximum() || scrollBarModel.extent != listLayout.getScrollExtent()) {
            scrollBarModel.setRangeProperties(
                listLayout.getScrollValue(),
                listLayout.getScrollExtent(),
                0,
                listLayout.getScrollMaximum(), false
            )
        }

        repaint()
    }

    /**
     * scroll to current selection. If no selection, will do nothing.
     */
    fun ensureSelectedVisible() {
        val i = model.getSelectedIndex()
        if (i < 0) return

        // When the geometry reports state 0, doLayout runs first, so the columns and visible range
        // used by scrollToIndex are computed.
        if (listLayout.getLayoutState() == 0) doLayout()
        scrollToIndex(i)
    }

    private fun scrollToIndex(index: Int) {
        // Zero columns would divide by zero below.
        if (listLayout.getColumns() == 0) return

        // The last visible index also triggers a scroll, because the test uses >=.
        if (index < listLayout.getFirstVisibleIndex() || index >= listLayout.getLastVisibleIndex()) {
            // Scrolls so the item's row is at the top. For example, 4 columns, row step 120 and
            // index 10 give row 2, so the value is 240. The scroll bar's listener then moves the
            // geometry.
            val scrollValue = (index / listLayout.getColumns()) * listLayout.getRowStep()
            scrollBar.value = scrollValue
        }
    }

    override fun mouseClicked(e: MouseEvent) {}

    override fun mousePressed(e: MouseEvent) {
        if (isClickEnabled) {
            val index = listLayout.indexAt(e.point)
            // Starts the press animation on the item under the pointer; a negative index means no
            // item was hit.
            if (index >= 0) model.getItem(index).startAnimation(-1f)
        }
    }

    override fun mouseReleased(e: MouseEvent) {
        if (isClickEnabled) {
            val p = e.point
            val index = listLayout.indexAt(p)
            if (index >= 0) {
                // A release on an item sets hover and selects it if selection is on, then notifies
                // listeners even in click-only mode.
                setHoveredIndex(index, p)

                //set selection
                if (isSelectionEnabled) model.select(index)

                //notify selection event.
                notifySelected(index)
            } else {
                //unselect the selected item when clicking on empty frame.
                if (isSelectionEnabled && isNothingSelectedAllowed)
                    // Clearing the selection needs both flags; the hover is cleared regardless.
                    model.select(-1)
                setHoveredIndex(-1, null)
            }
        }
    }

    override fun mouseEntered(e: MouseEvent) {}

    override fun mouseExited(e: MouseEvent) {
        // Runs even when hover is disabled, because setHoveredIndex has no such check.
        setHoveredIndex(-1, null)
    }

    override fun mouseDragged(e: MouseEvent) {}

    override fun mouseMoved(e: MouseEvent) {
        updateHover(e.point)
    }

    override fun mouseWheelMoved(e: MouseWheelEvent) {
        // Only unit scrolling is handled; block-scroll events are ignored.
        if (e.scrollType == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
            // For example, rotation 1 and scroll amount 3 add 150 to the value; negative rotation
            // scrolls up. JScrollBar clamps the result to its range.
            val amount = 50 * e.wheelRotation * e.scrollAmount
            scrollBar.value = scrollBar.value + amount

            val mouseLocation = MouseInfo.getPointerInfo().location
            SwingUtilities.convertPointFromScreen(mouseLocation, this)
            // Hover is recomputed because the items have moved under the pointer.
            updateHover(mouseLocation)
        }
    }

    override fun hierarchyChanged(e: HierarchyEvent) {
        // Every hierarchy change re-checks displayability.
        stopLoadingIfHidden()
    }

    /**
     * true if the item lies within the visible range of the list.
     */
    override fun isItemVisible(item: V): Boolean {
        if (model.size() == 0) return false
        // For an item that isn't found, the result depends on indexOf; a -1 falls below any
        // non-negative first visible index and returns false.
        val index = model.indexOf(item)
        if (index < listLayout.getFirstVisibleIndex()) return false
        if (index > listLayout.getLastVisibleIndex()) return false
        return true
    }

    override fun getThumbnailSize(): Int {
        return listLayout.getThumbnailSize()
    }

    /**
     * Subclasses may supply another model; this runs during construction.
     */
    protected open fun createModel(provider: ThumbListWorker<V>): ThumbItemFactoryBase<V> {
        return ThumbItemFactoryBase(provider)
    }

    /**
     * when the list is no longer displayable, stop the active provider and cancel items in state 1 or 3.
     */
    fun stopLoadingIfHidden() {
        // Acts only when the list is not displayable and the worker is still active.
        if (isDisplayable || !thumbnailProvider.isActive()) return
        thumbnailProvider.stop()
        for (i in model.size() - 1 downTo 0) {
            val item = model.getItem(i)
            // Items in state 1 or 3 are cancelled; items in other states are left alone.
            if (item.getState() == 1 || item.getState() == 3) item.cancel()
        }
    }

    private fun onScrollChanged(event: ChangeEvent) {
        // The event is ignored; the value is read directly from the scroll bar.
        listLayout.onScroll(scrollBar.value)
    }

    private fun updateHover(p: Point) {
        if (!isHoverEnabled) return
        setHoveredIndex(listLayout.indexAt(p), p)
    }

    /**
     * set or clear the hover effect(visually) of a given item in the list.
     */
    protected open fun setHoveredIndex(index: Int, p: Point?) {
        // An empty model returns early, so the loop below never reads items from it.
        if (model.size() == 0) return
        // A valid index gets alpha 1; -1 or an out-of-range index sets nothing, so the loop clears
        // every visible item.
        if (index >= 0 && index < model.size()) {
            val item = model.getItem(index)
            item.setAlpha(1f)
        }
        local@ for (i in listLayout.getFirstVisibleIndex()..listLayout.getLastVisibleIndex()) {
            if (i != index) {
                val item = model.getItem(i)
                val alpha = item.getAlpha()
                // Items already at 0 are skipped, so only items that were lit are changed.
                if (alpha == 0f) continue@local
                item.setAlpha(0f)
            }
        }
    }

    protected open fun notifySelected(index: Int) {
        // The value is fetched once and passed to every listener.
        val value = model.getItem(index).getItemValue()
        for (l in listListeners)
            l.onItemSelected(value)
    }

    protected fun notifyReset() {
        for (l in listListeners)
            l.onReset()
    }

    companion object {
        private const val serialVersionUID: Long = 9101570525980943449L
        /**
         * Shared by every ThumbList instance; padding reads it.
         */
        private var mode = 0
        private val encryptedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            // Runs before any instance exists, so the first constructor sees mode 25 and padding
            // 0.
            setMode(25)
            val data = ""
            val dataLength = data.length
            val parts = arrayOfNulls<String>(3)
            var count = 0
            var partLength = '\u0098'.code
            var position = -1
            while (true) {
                position++
                val chars = data.substring(position, position + partLength).toCharArray()
                var i = 0
                do {
                    val key = when (i % 7) {
                        0 -> 1
                        1 -> 67
                        2 -> 115
                        3 -> 4
                        4 -> 87
                        5 -> 27
                        else -> 86
                    }
                    chars[i] = (chars[i].code xor (15 xor key)).toChar()
                    i++
                } while (i < chars.size)
                parts[count++] = String(chars).intern()
                position += partLength
                if (position >= dataLength) break
                partLength = data[position].code
            }
            encryptedStrings = parts
            // Starts empty; decryptString fills each slot on first use and reuses it afterwards.
            decodedStrings = arrayOfNulls(3)
        }

        @JvmStatic
        fun setMode(value: Int) {
            mode = value
        }

        @JvmStatic
        fun getMode(): Int {
            return mode
        }

        /**
         * 28 only while mode is 0; any other mode gives 0.
         */
        @JvmStatic
        val padding: Int
            get() = if (getMode() == 0) 28 else 0

        private fun decryptString(id: Int, key: Int): String {
            // The id is XORed with a fixed mask and cut to 16 bits to pick a slot in the cached
            // arrays.
            val index = (id xor 0x267f) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The first character's low byte picks a value from the table; that value is
                // subtracted from both bytes of key.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 44; 1 -> 87; 2 -> 64; 3 -> 158; 4 -> 121; 5 -> 197; 6 -> 131; 7 -> 227
                    8 -> 250; 9 -> 144; 10 -> 81; 11 -> 3; 12 -> 141; 13 -> 49; 14 -> 240; 15 -> 180
                    16 -> 37; 17 -> 126; 18 -> 178; 19 -> 98; 20 -> 119; 21 -> 30; 22 -> 162; 23 -> 38
                    24 -> 179; 25 -> 27; 26 -> 160; 27 -> 10; 28 -> 74; 29 -> 136; 30 -> 129; 31 -> 54
                    32 -> 73; 33 -> 230; 34 -> 254; 35 -> 108; 36 -> 246; 37 -> 231; 38 -> 113; 39 -> 204
                    40 -> 123; 41 -> 104; 42 -> 96; 43 -> 168; 44 -> 253; 45 -> 102; 46 -> 157; 47 -> 66
                    48 -> 202; 49 -> 149; 50 -> 223; 51 -> 91; 52 -> 133; 53 -> 185; 54 -> 171; 55 -> 239
                    56 -> 233; 57 -> 148; 58 -> 77; 59 -> 235; 60 -> 56; 61 -> 95; 62 -> 140; 63 -> 55
                    64 -> 48; 65 -> 135; 66 -> 156; 67 -> 218; 68 -> 14; 69 -> 170; 70 -> 214; 71 -> 118
                    72 -> 207; 73 -> 190; 74 -> 205; 75 -> 206; 76 -> 117; 77 -> 172; 78 -> 224; 79 -> 217
                    80 -> 80; 81 -> 57; 82 -> 139; 83 -> 24; 84 -> 212; 85 -> 120; 86 -> 244; 87 -> 145
                    88 -> 201; 89 -> 209; 90 -> 226; 91 -> 225; 92 -> 182; 93 -> 163; 94 -> 53; 95 -> 222
                    96 -> 21; 97 -> 1; 98 -> 151; 99 -> 0; 100 -> 198; 101 -> 23; 102 -> 35; 103 -> 188
                    104 -> 128; 105 -> 67; 106 -> 88; 107 -> 63; 108 -> 176; 109 -> 177; 110 -> 211; 111 -> 189
                    112 -> 150; 113 -> 15; 114 -> 174; 115 -> 107; 116 -> 173; 117 -> 154; 118 -> 47; 119 -> 249
                    120 -> 184; 121 -> 236; 122 -> 143; 123 -> 75; 124 -> 8; 125 -> 134; 126 -> 29; 127 -> 33
                    128 -> 90; 129 -> 83; 130 -> 200; 131 -> 89; 132 -> 175; 133 -> 17; 134 -> 62; 135 -> 241
                    136 -> 147; 137 -> 183; 138 -> 2; 139 -> 137; 140 -> 68; 141 -> 252; 142 -> 234; 143 -> 103
                    144 -> 36; 145 -> 60; 146 -> 99; 147 -> 110; 148 -> 238; 149 -> 16; 150 -> 193; 151 -> 25
                    152 -> 106; 153 -> 208; 154 -> 124; 155 -> 18; 156 -> 138; 157 -> 169; 158 -> 146; 159 -> 59
                    160 -> 111; 161 -> 155; 162 -> 251; 163 -> 229; 164 -> 142; 165 -> 5; 166 -> 28; 167 -> 100
                    168 -> 132; 169 -> 34; 170 -> 71; 171 -> 51; 172 -> 153; 173 -> 76; 174 -> 93; 175 -> 187
                    176 -> 52; 177 -> 7; 178 -> 194; 179 -> 195; 180 -> 213; 181 -> 45; 182 -> 159; 183 -> 164
                    184 -> 237; 185 -> 221; 186 -> 41; 187 -> 39; 188 -> 42; 189 -> 161; 190 -> 247; 191 -> 22
                    192 -> 220; 193 -> 114; 194 -> 78; 195 -> 228; 196 -> 6; 197 -> 242; 198 -> 12; 199 -> 210
                    200 -> 109; 201 -> 105; 202 -> 85; 203 -> 116; 204 -> 166; 205 -> 43; 206 -> 31; 207 -> 101
                    208 -> 94; 209 -> 115; 210 -> 72; 211 -> 9; 212 -> 69; 213 -> 192; 214 -> 13; 215 -> 186
                    216 -> 4; 217 -> 46; 218 -> 92; 219 -> 125; 220 -> 215; 221 -> 127; 222 -> 58; 223 -> 20
                    224 -> 255; 225 -> 243; 226 -> 191; 227 -> 219; 228 -> 32; 229 -> 122; 230 -> 203; 231 -> 97
                    232 -> 181; 233 -> 84; 234 -> 130; 235 -> 245; 236 -> 248; 237 -> 19; 238 -> 79; 239 -> 50
                    240 -> 26; 241 -> 112; 242 -> 11; 243 -> 86; 244 -> 232; 245 -> 61; 246 -> 167; 247 -> 199
                    248 -> 216; 249 -> 70; 250 -> 65; 251 -> 152; 252 -> 165; 253 -> 196; 254 -> 40
                    else -> 82
                }
                // Wrapped into 0..255. For example, a low byte of 10 and a table value of 30 give
                // -20 + 256 = 236.
                var even = (key and 0xff) - shift
                if (even < 0) {
                    even += 256
                }
                // Uses bits 8..15 of key the same way for odd positions.
                var odd = ((key and 0xffff) ushr 8) - shift
                if (odd < 0) {
                    odd += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor even).toChar()
                        // The shift pair, masked to 0xff, rotates the 8-bit key right by 3; for
                        // example, 1 becomes 32. The key is then mixed with the character just
                        // produced, so each step depends on the previous output.
                        even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The result is interned and cached, so each slot is computed once.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
