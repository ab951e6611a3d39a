/*
 * A thumbnail list of font families that fills itself from FontRegistry and selects the default
 * font when built. When a family is chosen under a limited licence and its position is locked, the
 * choice is switched back to the last accepted font or to the default, and an upgrade dialog is
 * shown. Otherwise a style selector fades in over the chosen cell if the family has more than one
 * visible style. A mouse press, onHide or a refused choice hides the selector at once. The sample
 * text drawn in thumbnails is kept on the ModelListener that is passed to the superclass and read
 * back as the thumbnail provider.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.Licensing
import com.talsalia.core.Messages
import com.talsalia.core.Labels
import com.talsalia.core.controls.thumblist.ThumbList
import com.talsalia.core.controls.thumblist.ThumbModel
import com.talsalia.core.controls.thumblist.ThumbTaskQueue
import com.talsalia.core.lnf.Theme
import com.talsalia.core.showUpgrade
import com.talsalia.core.windowOf
import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.interpolators.AccelerationInterpolator
import java.awt.Rectangle
import java.awt.event.MouseEvent
import java.util.concurrent.TimeUnit

class FontThumbList : ThumbList<FontDescriptor>(ModelListener()), StyleSelectionListener {

    /**
     * Fallback selection when a locked font is picked and no unlocked earlier choice exists; it is
     * set once during init.
     */
    private val defaultDescriptor: FontDescriptor
    /**
     * The last selection that passed the licence check, restored when a locked font is chosen.
     */
    private var oldSelectedFont: FontDescriptor? = null
    /**
     * The running fade-in of the selector; it is cancelled before a new fade starts and when the
     * selector hides.
     */
    private var selectorAnimator: Animator? = null
    val selector: StyleSelector

    init {
        setListLayout(FontThumbLayout(this))
        setSelectionEnabled(true)
        setNothingSelectedAllowed(false)
        setListUI(FontThumbListUI())

        // The selector is a child of the list, so its bounds can be set to a cell's bounds to
        // place it over that cell.
        selector = StyleSelector(this)
        add(selector)

        background = Theme.listBackground
        // The model must hold the fonts before the default descriptor can be selected in it.
        populateFonts()
        defaultDescriptor = FontRegistry.getDefaultFont()
        model.setSelectedItem(defaultDescriptor)
    }

    override fun createModel(queue: ThumbTaskQueue<FontDescriptor>): ThumbModel<FontDescriptor> {
        return FontThumbModel(queue)
    }

    val selectedStyle: Int get() {
        return selector.styleIndex
    }

    val selectedFont: FontDescriptor?
        get() = model.selectedItem as FontDescriptor?

    fun setSampleText(text: String) {
        // Only a changed text is stored and causes a repaint.
        if (getSampleText() != text) {
            (getThumbnailProvider() as ModelListener).sampleText = text
            repaint()
        }
    }

    fun getSampleText(): String {
        return (getThumbnailProvider() as ModelListener).sampleText
    }

    fun populateFonts() {
        model.clear()

        for (d in FontRegistry.getFontList()) {
            // Each font is appended at the current end, which keeps the registry's order.
            insertItem(model.size(), d)
        }
    }

    override fun mousePressed(e: MouseEvent?) {
        super.mousePressed(e)
        hideSelector()
    }

    override fun onStyleSelected() {
        fireItemsChanged()
    }

    override fun onHide() {
        hideSelector()
    }

    override fun fireItemSelected(i: Int) {
        super.fireItemSelected(i)
        val k = model.getSelectedIndex()
        // The range check skips the licence test when no valid item is selected, for example when
        // the index is negative.
        if (k >= 0 && k < model.size()) {
            val font = model.get(k).getItem()
            // On a locked font, the selector hides and the previous choice is restored if it is
            // unlocked, else the default is restored. The dialog then receives the refused font's
            // position.
            if (Licensing.isLimited() && Licensing.isFontLocked(font.getPosition())) {
                hideSelector()
                val oldFont = oldSelectedFont
                if (oldFont != null) {
                    if (!Licensing.isFontLocked(oldFont.getPosition())) {
                        model.setSelectedItem(oldFont)
                    } else {
                        model.select(model.indexOf(defaultDescriptor))
                    }
                } else {
                    model.select(model.indexOf(defaultDescriptor))
                }
                showUpgrade(windowOf(this), font.getPosition(), Messages.get(Labels.UPGRADE_DIALOG_FONT))
                // Returning here keeps the refused font from being recorded as oldSelectedFont.
                return
            }
        }
        oldSelectedFont = model.selectedItem

        val selectedFont = model.selectedItem!!
        // A family with a single visible style needs no selector; otherwise the selector is placed
        // over the bounds of cell i.
        if (selectedFont.visibleStyles.size > 1) {
            showSelector(selectedFont, listLayout.getCellBounds(i))
        } else {
            hideSelector()
        }
    }

    override fun onThumbnailsReloaded() {
        // After a reload, the selector is pointed at the current selection again, or at null when
        // nothing is selected.
        selector.descriptor = model.selectedItem as FontDescriptor?
        super.onThumbnailsReloaded()
    }

    private fun showSelector(descriptor: FontDescriptor, bounds: Rectangle) {
        selector.descriptor = descriptor
        selector.bounds = bounds

        // Cancelling first keeps two animators from writing the selector's alpha at once.
        if (selectorAnimator != null) {
            selectorAnimator!!.cancel()
        }
        // A list that is not yet displayable shows the selector fully opaque at once, without
        // animating.
        if (!isDisplayable) {
            selector.alpha = 255
            return
        }
        // The fade starts from the current alpha, so a half-shown selector goes on from its
        // present value to 255 over 100 ms.
        val startAlpha = selector.alpha
        selectorAnimator = Animator.Builder()
            .setDuration(100, TimeUnit.MILLISECONDS)
            .setStartDirection(Animator.Direction.FORWARD)
            .setInterpolator(AccelerationInterpolator(0.7, 0.3))
            .setRepeatCount(1)
            .addTarget(SelectorAlphaTarget(this, startAlpha, 255))
            .build()
        selectorAnimator!!.start()
    }

    fun hideSelector() {
        // Works whether or not a fade is running; the zero-size bounds leave the hidden selector
        // with no area over any cell.
        if (selectorAnimator != null) {
            selectorAnimator!!.cancel()
        }
        selectorAnimator = null
        selector.alpha = 0
        selector.bounds = Rectangle(0, 0, 0, 0)
        selector.descriptor = null
    }

}
