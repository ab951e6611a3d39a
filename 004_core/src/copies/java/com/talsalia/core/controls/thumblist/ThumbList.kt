/*
 * A Swing component that lays out the items of a ThumbModel as thumbnails, scrolled by its own
 * vertical JScrollBar, with optional hover, click and selection behaviour. The constructor
 * registers the list as a listener on the provider, on the ThumbAdapter model it creates, on its
 * own mouse, wheel and hierarchy events, and on the scroll bar model, whose changes feed back into
 * ThumbLayout through the companion's onScrollChanged. Model and layout callbacks trigger relayout
 * or repaint. Mouse handlers map points to item indices through listLayout.a(Point) and push float
 * values onto the thumbs the model returns. Clicks and data changes are reported to registered
 * ListListeners. The flag properties cascade, so forbidding an empty selection turns on selection,
 * then clicks, then hover.
 */
package com.talsalia.core.controls.thumblist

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
 * The class is open, and createModel, syncScrollBar, setHoveredIndex and notifySelected can be
 * overridden by subclasses.
 */
open class ThumbList<T : Any>(
    val thumbnailProvider: ThumbModel<T>
) : JComponent(), HierarchyListener, MouseListener, MouseMotionListener, MouseWheelListener, ThumbModelListener, ThumbListView<T> {
    /**
     * Listeners are kept and notified in the order they were added.
     */
    private val listListeners = Vector<ListListener<T>>()
    /**
     * The initializer value skips this setter. On a real change the setter installs the layout
     * through JComponent, bypassing the type check in setLayout, then gives the layout a
     * LayoutRefreshAction bound to this list.
     */
    var listLayout: ThumbLayout<*> = ThumbLayout(this)
        set(listLayout) {
            if (field != listLayout) {
                field = listLayout
                super.setLayout(listLayout)
                listLayout.a(LayoutRefreshAction(this))
            }
        }
    val model: ThumbAdapter<T>
    /**
     * Turning hover off calls setHoveredIndex(-1, null), which resets every thumb from f() to d()
     * to 0f.
     */
    var isHoverEnabled: Boolean = false
        set(isHoverEnabled) {
            if (field == isHoverEnabled) {
                return
            }
            field = isHoverEnabled
            if (!isHoverEnabled) {
                setHoveredIndex(-1, null)
            }
        }
    /**
     * Enabling clicks also enables hover, while disabling clicks leaves hover unchanged.
     */
    var isClickEnabled: Boolean = false
        set(isClickEnabled) {
            if (field == isClickEnabled) {
                return
            }
            field = isClickEnabled
            if (isClickEnabled) {
                isHoverEnabled = true
            }
        }
    /**
     * Enabling selection also enables clicks, and through that setter hover as well.
     */
    var isSelectionEnabled: Boolean = false
        set(isSelectionEnabled) {
            if (field == isSelectionEnabled) {
                return
            }
            field = isSelectionEnabled
            if (isSelectionEnabled) {
                isClickEnabled = true
            }
        }
    /**
     * Setting true only stores the flag. The init block sets true, so after construction hover,
     * click and selection are all still false.
     */
    var isNothingSelectedAllowed: Boolean = false
        set(isNothingSelectedAllowed) {
            if (field == isNothingSelectedAllowed) {
                return
            }
            field = isNothingSelectedAllowed
            if (isNothingSelectedAllowed) {
                return
            }
            // an item must stay selected: select the first one if there is any
            isSelectionEnabled = true
            if (model.e() > 0) {
                model.c(0)
            }
        }
    /**
     * getInsets() always returns these zero insets, whatever borders are set.
     */
    private var insets: Insets = Insets(0, 0, 0, 0)
    val scrollBar: JScrollBar
    /**
     * The setter compares by identity, so only a different instance reaches JComponent.setUI.
     */
    var listUI: ThumbListUI<T> = ThumbListUI()
        set(listUI) {
            if (field !== listUI) {
                field = listUI
                super.setUI(listUI)
            }
        }
        get() = field

    val items: Vector<T>
        get() = model.g()

    val selectedIndex: Int
        get() = model.b()

    /**
     * A null or non-ThumbListUI argument throws IllegalArgumentException, because listUI is never
     * null and so never equals it. A different ThumbListUI goes through the listUI setter.
     */
    override fun setUI(newUI: ComponentUI?) {
        if (newUI == listUI) {
            super.setUI(newUI)
            return
        }
        if (newUI !is ThumbListUI<*>) {
            throw IllegalArgumentException(decodeString(-803, 3558))
        }
        @Suppress("UNCHECKED_CAST")
        listUI = newUI as ThumbListUI<T>
    }

    override fun getLayout(): LayoutManager? {
        return listLayout
    }

    /**
     * A different ThumbLayout goes through the listLayout setter, which also attaches the refresh
     * action. Passing the current layout only reinstalls it on JComponent.
     */
    override fun setLayout(mgr: LayoutManager) {
        if (mgr !is ThumbLayout<*>) {
            throw IllegalArgumentException(decodeString(-802, 31))
        }
        if (listLayout != mgr) {
            listLayout = mgr
            return
        }
        super.setLayout(mgr)
    }

    override fun getInsets(): Insets {
        return insets
    }

    override fun getInsets(insets: Insets?): Insets? {
        return insets
    }

    /**
     * Every hierarchy change tries a release, but releaseThumbnails returns while the list is
     * still displayable.
     */
    override fun hierarchyChanged(e: HierarchyEvent) {
        releaseThumbnails()
    }

    fun insertItem(i: Int, item: T) {
        model.b(i, item)
    }

    /**
     * The bounds are inclusive: with f()=4 and d()=9, an item at index 9 counts as visible and one
     * at index 10 does not.
     */
    override fun isItemVisible(item: T): Boolean {
        if (model.e() == 0) {
            return false
        }
        val i = model.b(item)
        if (i < listLayout.f()) {
            return false
        }
        return if (i > listLayout.d()) {
            false
        } else true
    }

    override val visibleCount: Int
        get() = listLayout.g()

    fun clear() {
        model.f()
    }

    /**
     * Duplicates are not filtered, so a listener added twice is called twice.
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
     * This is called from the init block before any subclass property initializers run, so
     * overrides must not read subclass fields.
     */
    protected open fun createModel(thumbProvider: ThumbModel<T>): ThumbAdapter<T> {
        return ThumbAdapter(thumbProvider)
    }

    /**
     * invalidate marks the layout stale, validate runs the layout pass at once, and repaint
     * schedules drawing of the new arrangement.
     */
    override fun onLayoutChanged() {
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
     * Only the changed item's own bounds are repainted, and only when its index lies within f() to
     * d().
     */
    override fun onItemChanged(i: Int) {
        if (i >= listLayout.f() && i <= listLayout.d()) {
            val bounds = listLayout.i(i)
            repaint(bounds.x, bounds.y, bounds.width, bounds.height)
        }

        // Worked example: f()=10 and d()=19 give a count of 10 and an area of 200. The method
        // returns while model.i() is below 200, and otherwise calls model.a(10, 19, 100).
        val viewportItemCount = listLayout.d() - listLayout.f() + 1
        val viewportItemArea = viewportItemCount * 20
        if (viewportItemCount <= 0 || model.i() < viewportItemArea) {
            return
        }

        model.a(listLayout.f(), listLayout.d(), viewportItemCount * 10)
    }

    /**
     * The selected item is scrolled into view before listeners are told, so they see the final
     * scroll position.
     */
    override fun onDataSetChanged() {
        ensureSelectedVisible()
        notifyDataChanged()
        repaint()
    }

    /**
     * A negative index from model.b() means nothing to scroll to. When listLayout.l() is 0, a
     * doLayout pass runs before scrollToIndex reads the layout's values.
     */
    fun ensureSelectedVisible() {
        val idx = model.b()
        if (idx < 0) {
            return
        }
        if (listLayout.l() == 0) {
            doLayout()
        }
        scrollToIndex(idx)
    }
    private fun scrollToIndex(i: Int) {
        // The early return also keeps the division below from dividing by zero.
        if (listLayout.q() == 0) {
            return
        }
        // The lower bound is inclusive and the upper bound exclusive.
        if (i >= listLayout.f() && i < listLayout.d()) {
            return
        }

        // scroll to the row that holds the item
        val sbThumbY = i / listLayout.q() * listLayout.o()
        scrollBar.value = sbThumbY
    }

    override fun mouseClicked(e: MouseEvent) {
    }

    /**
     * Presses that map to no item give a negative index and are ignored. Otherwise the pressed
     * thumb receives c(-1.0f).
     */
    override fun mousePressed(e: MouseEvent) {
        if (!isClickEnabled) {
            return
        }
        val pressedIndex = listLayout.a(e.point)
        if (pressedIndex < 0) {
            return
        }

        val thumb: IThumb<T> = model.f(pressedIndex)
        thumb.c(-1.0f)
    }

    /**
     * A release on an item sets hover there, selects it when selection is on, and notifies
     * listeners even when selection is off. A release outside any item clears the selection only
     * when selection is on and an empty selection is allowed.
     */
    override fun mouseReleased(e: MouseEvent) {
        if (!isClickEnabled) {
            return
        }
        val p = e.point
        val clickedIndex: Int = listLayout.a(p)
        if (clickedIndex >= 0) {
            setHoveredIndex(clickedIndex, p)
            if (isSelectionEnabled) {
                model.c(clickedIndex)
            }
            notifySelected(clickedIndex)
            return
        }
        if (isSelectionEnabled && isNothingSelectedAllowed) {
            model.c(-1)
        }
        setHoveredIndex(-1, null)
    }

    override fun mouseEntered(e: MouseEvent) {
    }

    /**
     * Leaving the component clears hover on every thumb from f() to d().
     */
    override fun mouseExited(e: MouseEvent) {
        setHoveredIndex(-1, null)
    }

    override fun mouseDragged(e: MouseEvent) {
    }

    override fun mouseMoved(e: MouseEvent) {
        val p = e.point
        updateHover(p)
    }

    override fun mouseWheelMoved(e: MouseWheelEvent) {
        // Block scrolling is ignored, and only unit scrolling moves the bar.
        if (e.scrollType != MouseWheelEvent.WHEEL_UNIT_SCROLL) {
            return
        }

        // For example, one notch with a scroll amount of 3 gives 50*1*3 = 150 pixels. Negative
        // rotation scrolls up. The scroll bar's bounded range model clamps the result.
        val delta = 50 * e.wheelRotation * e.scrollAmount
        scrollBar.value = scrollBar.value + delta

        // get the pointer location and update mouse-over position
        val pInfo = MouseInfo.getPointerInfo()
        val p = pInfo.location
        SwingUtilities.convertPointFromScreen(p, this)
        updateHover(p)
    }

    /**
     * With hover off this does nothing. A point outside every item passes a negative index, which
     * clears hover.
     */
    private fun updateHover(p: Point) {
        if (!isHoverEnabled) {
            return
        }
        val hoveredIndex: Int = listLayout.a(p)
        setHoveredIndex(hoveredIndex, p)
    }

    /**
     * Hover is refreshed from the live pointer only while the list is displayable and hover is on.
     */
    protected open fun syncScrollBar() {
        if (isDisplayable() && isHoverEnabled) {
            val pInfo = MouseInfo.getPointerInfo()
            val wheelPos = pInfo.location
            SwingUtilities.convertPointFromScreen(wheelPos, this)
            updateHover(wheelPos)
        }
        val model = scrollBar.model
        // The comparison skips setRangeProperties when value, maximum and extent already match the
        // layout's s(), a() and c(). The minimum is always 0.
        if (model.value != listLayout.s() ||
                model.maximum != listLayout.a() ||
                model.extent != listLayout.c()) {
            model.setRangeProperties(listLayout.s(), listLayout.c(), 0, listLayout.a(), false)
        }
        repaint()
    }

    /**
     * An empty model leaves the thumbs untouched.
     */
    protected open fun setHoveredIndex(hoveredIndex: Int, p: Point?) {
        if (model.e() == 0) {
            return
        }
        // Only an index inside 0 until e() gets 1f, so -1 clears all hover.
        if (hoveredIndex >= 0 && hoveredIndex < model.e()) {
            model.f(hoveredIndex).b(1f)
        }
        // Thumbs from f() to d() other than the hovered one are reset to 0f, skipping those whose
        // f() is already 0f.
        for (i in listLayout.f()..listLayout.d()) {
            if (i == hoveredIndex) {
                continue
            }
            val thumb: IThumb<T> = model.f(i)
            if (thumb.f() == 0f) {
                continue
            }
            thumb.b(0f)
        }
    }

    /**
     * The item passed to listeners comes from the thumb's h(), not from the items vector.
     */
    protected open fun notifySelected(clickedIndex: Int) {
        val item = model.f(clickedIndex).h()
        for (listener in listListeners) {
            listener.a(item)
        }
    }

    /**
     * Listeners get the no-argument a() callback, with no information about which data changed.
     */
    protected fun notifyDataChanged() {
        for (listener in listListeners) {
            listener.a()
        }
    }

    /**
     * Releases the loaded thumbnails once the list is no longer displayable.
     */
    fun releaseThumbnails() {
        if (isDisplayable) {
            return  // control still shown, don't release thumbnails
        }
        // Nothing is released unless thumbnailProvider.a() is true. The provider's b() is then
        // called once before any thumb is visited.
        if (!thumbnailProvider.a()) {
            return
        }
        thumbnailProvider.b()
        // Walks from the last index down to 0 and calls g() only on thumbs whose e() is 1 or 3.
        for (i in model.e() - 1 downTo 0) {
            val thumb: IThumb<T> = model.f(i)
            if (thumb.e() == 1 || thumb.e() == 3) {
                thumb.g()
            }
        }
    }

    companion object {
        private const val serialVersionUID = 9101570525980943449L
        private val STRING_KEYS = intArrayOf(79, 32, 45, 123, 93, 13, 89)
        private val CHAR_KEYS = intArrayOf(
            26, 42, 199, 76, 151, 230, 69, 57, 107, 212,
            108, 43, 5, 171, 0, 180, 222, 188, 252, 62,
            210, 91, 104, 10, 240, 126, 114, 174, 239, 99,
            236, 139, 221, 130, 168, 147, 152, 154, 144, 183,
            161, 66, 4, 70, 85, 176, 36, 106, 235, 41,
            237, 68, 165, 75, 242, 158, 162, 187, 209, 6,
            45, 167, 9, 71, 81, 214, 74, 142, 220, 95,
            89, 110, 113, 80, 148, 115, 102, 109, 120, 13,
            226, 59, 7, 250, 163, 246, 30, 137, 195, 243,
            72, 103, 124, 67, 211, 105, 51, 24, 135, 50,
            111, 141, 193, 65, 123, 254, 248, 54, 125, 11,
            217, 145, 232, 131, 118, 196, 47, 73, 194, 198,
            33, 184, 173, 117, 8, 146, 197, 90, 88, 21,
            234, 39, 34, 78, 40, 84, 170, 140, 55, 156,
            186, 160, 28, 119, 82, 93, 2, 150, 155, 19,
            238, 46, 207, 247, 166, 169, 249, 181, 202, 31,
            215, 122, 77, 200, 112, 241, 172, 134, 223, 22,
            219, 38, 3, 44, 218, 56, 20, 224, 228, 92,
            164, 94, 58, 14, 121, 129, 87, 32, 98, 63,
            79, 213, 208, 216, 159, 178, 177, 175, 205, 100,
            35, 101, 182, 191, 116, 190, 61, 204, 138, 227,
            206, 96, 12, 37, 48, 97, 18, 225, 29, 52,
            149, 27, 128, 192, 255, 127, 133, 179, 203, 49,
            231, 16, 53, 253, 157, 251, 83, 189, 245, 136,
            25, 60, 132, 244, 201, 17, 233, 229, 1, 143,
            185, 64, 23, 15, 153, 86
        )
        /**
         * encodedStrings is filled by the companion's init block, and decodedStrings caches the
         * output of decodeString for each slot.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        /**
         * The source is cut into chunks. The first chunk length comes from a char constant, and
         * each later length is read from the char just after the previous chunk. Each char is
         * XORed with 26 xor STRING_KEYS[index % 7], and the result is stored in one of three
         * slots.
         */
        init {
            val strings = arrayOfNulls<String>(3)
            var count = 0
            val source = ""
            val sourceLength = source.length
            var chunkLength = '\u0098'.code
            var position = -1
            while (true) {
                position++
                val chars = source.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    chars[index] = (chars[index].code xor (26 xor STRING_KEYS[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position >= sourceLength) {
                    break
                }
                chunkLength = source[position].code
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(3)
        }

        /**
         * Decodes one of the encoded messages and caches the result.
         */
        private fun decodeString(id: Int, key: Int): String {
            // The slot index comes from id XORed with a fixed constant and masked to 16 bits.
            val index = (id xor 0xfffffcdf.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The seed is looked up in CHAR_KEYS using the low byte of the first encoded char.
                val seed = CHAR_KEYS[chars[0].code and 0xff]
                // Both keys are wrapped into 0..255. For example, a low byte of 230 minus a seed
                // of 240 gives -10, which becomes 246.
                var evenKey = (key and 0xff) - seed
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((key and 0xffff) ushr 8) - seed
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys. After each char, its key is rotated
                // right by 3 bits within one byte and XORed with the decoded char.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The result is cached, so each slot is decoded only once.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }

        /**
         * The scroll bar's current value is handed to listLayout.a(Int) on every change event.
         */
        private fun onScrollChanged(list: ThumbList<*>, event: ChangeEvent) {
            list.listLayout.a(list.scrollBar.value)
        }
    }

    /**
     * Property initializers for listLayout, listUI and insets have already run, so the layout and
     * UI exist before this block.
     */
    init {
        thumbnailProvider.a(this)
        model = createModel(thumbnailProvider)
        model.a(this)
        // A fresh instance is used so the identity check in the listUI setter passes and
        // JComponent.setUI is called.
        listUI = ThumbListUI()
        super.setLayout(listLayout)
        addHierarchyListener(this)
        addMouseListener(this)
        addMouseMotionListener(this)
        addMouseWheelListener(this)
        // The scroll bar is created after the listeners are attached and is added as a child
        // component of the list.
        scrollBar = JScrollBar(JScrollBar.VERTICAL)
        scrollBar.model.addChangeListener { e: ChangeEvent -> onScrollChanged(this, e) }
        add(scrollBar)
        // Because the property starts false, this setter only stores true and does not select
        // anything or turn on other flags.
        isNothingSelectedAllowed = true
    }
}
