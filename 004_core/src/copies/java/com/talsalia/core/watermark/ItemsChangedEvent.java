/*
 * Event that carries a kind code plus ThumbItem layers, a WatermarkItem list, or both with a
 * visibility flag, raised by a NameSource. The two short constructors delegate to the full one and
 * leave null in the fields they don't take.
 */
package com.talsalia.core.watermark;

import com.talsalia.core.watermark.items.WatermarkItem;

import java.util.EventObject;
import java.util.List;
import java.util.Vector;

public class ItemsChangedEvent extends EventObject {
    public final int kind;
    public final Vector<ThumbItem> layers;
    public final List<WatermarkItem> items;
    /**
     * Boxed so that null can mean no visibility value was given; both short constructors pass
     * null.
     */
    public final Boolean visible;
    public ItemsChangedEvent(NameSource source,int kind,List<WatermarkItem> items) {
        this(source,kind,null, items,null);
    }
    public ItemsChangedEvent(NameSource source,int kind, Vector<ThumbItem> layers) {
        this(source,kind,layers,null,null);
    }
    public ItemsChangedEvent(NameSource source,int kind,Vector<ThumbItem> layers,List<WatermarkItem> items,Boolean visible) {
        super(source);
        this.kind = kind;
        this.layers = layers;
        this.items = items;
        this.visible = visible;
    }
    @Override
    public NameSource getSource() {
        return (NameSource) super.getSource();
    }
}
