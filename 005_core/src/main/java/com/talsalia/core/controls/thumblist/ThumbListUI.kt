/*
 * Paints a ThumbList. It fills the background, then walks the layout's visible index range, giving
 * each item its own clipped Graphics and passing it to the renderer. Cells run left to right and
 * wrap after getItemsPerRow items. installUI must run before paint: while thumbList is null, paint
 * draws only the background. The renderer is built lazily by createRenderer on first use, so a
 * subclass override chooses the painter.
 */
package com.talsalia.core.controls.thumblist

import com.talsalia.core.lnf.Theme
import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import javax.swing.JComponent
import javax.swing.plaf.ComponentUI

/**显示图片列表*/
open class ThumbListUI<T> : ComponentUI() {



    private var thumbList : ThumbList<T>? = null
    val renderer: ThumbPainter<T> by lazy {
        createRenderer()
    }



    override fun installUI(c: JComponent) {
        super.installUI(c)

        this.thumbList = c as ThumbList<T>

        val listComp = this.thumbList
        listComp!!.isOpaque = true
        // A fully transparent background makes paintBackground fall through to the theme's list
        // background.
        listComp.background = Color(0, 0, 0, 0)


    }
    override fun uninstallUI(c: JComponent?) {
        super.uninstallUI(c)
        thumbList = null
    }

    override fun paint(g: Graphics, c: JComponent) {

        val configs = ThumbList.getConfigs()
        paintBackground(g, c)
        val list = thumbList ?: return

        val layout = list.listLayout

        // 条目宽度为0时不绘制
        if (layout.itemWidth == 0) return

        val padding = layout.padding
        var x = padding
        // Top of the first visible row in component coordinates; e.g. topOffset 5, no inset,
        // rowHeight 120, firstVisibleRow 3 and scroll 400 give y = -35.
        var y = layout.topOffset + list.insets.top + layout.rowHeight * layout.firstVisibleRow - layout.getScrollValue()
        var rowCount = 0

        val selectedIndex = list.model.getSelectedIndex()
        for (i in layout.getFirstVisible().. layout.getLastVisible()) {
            if (i >= list.model.size() && configs != null) continue

            val item = list.model.get(i)


            // Each cell gets its own translated copy, disposed in finally, so the clip set below
            // never carries over into the next cell.
            val graphics = g.create(x, y, layout.itemWidth, layout.itemHeight) as Graphics2D

            //limit to a specified rectangle
            if (y < 0 || y + layout.itemHeight >= c.height) {
                val rec = Rectangle(0, 0, layout.itemWidth, layout.itemHeight)
                var skip = false
                if (y < 0) {
                    // For y = -5 this moves the clip top to 6 and reduces its height by 6, hiding
                    // the part above the component.
                    rec.y = rec.y - (y - 1)
                    rec.height += (y - 1)
                    if (configs != null) skip = true
                }
                if (!skip && y + layout.itemHeight >= c.height) {
                    // Trims what hangs past the bottom edge: with c.height 300, y 250 and
                    // itemHeight 100, the clip height becomes 50.
                    rec.height -= (y + layout.itemHeight - c.height)
                }

                graphics.clipRect(rec.x, rec.y, rec.width, rec.height)
            }

            try {
                renderer.paint(graphics, item, layout.itemWidth, layout.itemHeight, i == selectedIndex);
            } finally {
                graphics.dispose();
            }

            // Last column of the row: return to the left padding and move down one row height.
            if (rowCount == layout.getItemsPerRow() - 1) {
                rowCount = 0
                x = padding
                y += layout.rowHeight

                if (y < list.height) {
                    continue
                }

                if (configs != null) {
                    return
                }
            }
            ++rowCount
            x += (layout.itemWidth + layout.padding)

        }

    }

    protected open fun paintBackground(g: Graphics, c: JComponent) {

        val configs = ThumbList.getConfigs()
        if (c.background.alpha != 0) {
            g.color = c.background
            g.fillRect(0, 0, c.width, c.height)
            if (configs != null) return
        }

        // Reached whenever the component background has alpha 0, which installUI sets by default.
        g.color = Theme.listBackground as Color
        g.fillRect(0, 0, c.width, c.height)
        return
    }

    /**子类实现一个可以绘制item的renderer*/
    protected open fun createRenderer(): ThumbPainter<T> {
        return ThumbPainter()
    }
}
