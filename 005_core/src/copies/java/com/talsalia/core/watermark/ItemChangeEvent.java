package com.talsalia.core.watermark;

import java.util.EventObject;

/**
 * An event indicating that one of the WatermarkItem objects has changed.
 */
public class ItemChangeEvent extends EventObject {

    public final int index;
    public final Style style;
    public final String label;
    public final int opacity;

    /**
     * Creates an item-changed event.
     *
     * @param src
     *            an OptionSet object
     * @param index
     *            index of the changed item
     */
    public ItemChangeEvent(final OptionSet src, final int index) {
        super(src);

        this.index = index;
        this.style = null;
        this.label = null;
        this.opacity = 0;
    }

    /**
     * Creates an item-style-changed event.
     *
     * @param src
     *            an OptionSet object
     * @param index
     *            index of the changed item
     * @param style
     *            new style
     */
    public ItemChangeEvent(final OptionSet src, final int index, final Style style) {
        super(src);

        this.index = index;
        this.style = style;
        this.label = null;
        this.opacity = 0;
    }

    /**
     * Creates an opacity-changed event.
     *
     * @param src
     *            an OptionSet object
     * @param index
     *            index of the changed item
     * @param opacity
     *            new opacity, clamped to 0 - 100
     */
    public ItemChangeEvent(final OptionSet src, final int index, final int opacity) {
        super(src);

        this.index = index;
        this.style = null;
        this.label = null;
        this.opacity = Math.max(0, Math.min(100, opacity));
    }
}
