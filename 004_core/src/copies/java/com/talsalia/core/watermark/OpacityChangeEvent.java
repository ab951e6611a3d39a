/*
 * Event about the entry at index that carries an ItemList style or an opacity, depending on which
 * constructor is used; the fields it doesn't set stay null or 0.
 */
package com.talsalia.core.watermark;

import java.util.EventObject;

public class OpacityChangeEvent extends EventObject {
    public final int index;
    public final ItemList style;
    public final String label;
    public final int opacity;
    public OpacityChangeEvent(NameSource source,int i) {
        super(source);
        index=i;
        style = null;
        label=null;
        opacity=0;
    }
    public OpacityChangeEvent(NameSource source,int i, ItemList style) {
        super(source);
        index=i;
        this.style = style;
        label=null;
        opacity=0;
    }
    public OpacityChangeEvent(NameSource source,int i, int value) {
        super(source);
        index=i;
        style = null;
        label=null;
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        opacity=Math.max(0, Math.min(100, value));
    }
}
