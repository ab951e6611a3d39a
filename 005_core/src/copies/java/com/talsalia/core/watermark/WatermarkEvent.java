package com.talsalia.core.watermark;

import com.talsalia.core.watermark.items.WatermarkItem;

import java.util.EventObject;
import java.util.List;
import java.util.Vector;

/**
 * Event fired when the watermark layers or items change.
 */
public class WatermarkEvent extends EventObject {

    public final int kind;

    public final Boolean flag;
    public final List<WatermarkItem> items;
    public final Vector<ItemGroup> layers;

    /**
     * Creates an event carrying layers.
     *
     * @param src
     *            the OptionSet that fires the event
     * @param kind
     *            kind of change
     * @param layers
     *            the layers
     */
    public WatermarkEvent(final OptionSet src, final int kind, final Vector<ItemGroup> layers) {
        this(src, kind, layers, null, null);
    }

    /**
     * Creates an event carrying items.
     *
     * @param src
     *            the OptionSet that fires the event
     * @param kind
     *            kind of change
     * @param items
     *            the items
     */
    public WatermarkEvent(final OptionSet src, final int kind, final List<WatermarkItem> items) {
        this(src, kind, null, items, null);
    }

    /**
     * Creates an event.
     *
     * @param src
     *            the OptionSet that fires the event
     * @param kind
     *            kind of change
     * @param layers
     *            may be null
     * @param items
     *            may be null
     * @param flag
     *            may be null
     */
    public WatermarkEvent(final OptionSet src, final int kind, final Vector<ItemGroup> layers, final List<WatermarkItem> items, final Boolean flag) {

        super(src);

        this.kind = kind;

        this.layers = layers;
        this.items = items;
        this.flag = flag;
    }

    /**
     * Retrieves the source of this event.
     *
     * @return the OptionSet that fired the event
     */
    @Override
    public OptionSet getSource() {
        return (OptionSet) super.getSource();
    }
}
