/*
 * Serializable field holder for a watermark item's position, bounds, opacity, rotation, anchor,
 * filter, tiling and animation. Deserialization goes through readObject, which fills in defaults
 * when reading fails and then forces scale and tileSpan into range. Class initialization and the
 * filter readers check or replace a static string table.
 */
package com.talsalia.core.watermark.proxies;

import com.talsalia.core.watermark.Anchor;
import com.talsalia.core.watermark.items.BaseWatermarkItem;
import com.talsalia.core.watermark.items.ItemAnimation;

import java.io.ObjectInputStream;
import java.io.Serializable;

public class WatermarkItem implements Serializable {
    /**
     * Must match the value in the stream, or deserialization rejects the class.
     */
    private static final long serialVersionUID=1111557785406338368L;
    public double x;
    public double y;
    public double scale;
    public double relativeLeft;
    public double relativeTop;
    public double relativeRight;
    public double relativeBottom;
    public double absoluteLeft;
    public double absoluteTop;
    public double absoluteRight;
    public double absoluteBottom;
    public double absoluteWidth;
    public double absoluteHeight;
    public int opacity;
    public int rotationAngle;
    public Anchor anchor;
    public BaseWatermarkItem filter;
    public boolean tile;
    public double tileSpan;
    public ItemAnimation animation;

    static {
        // Replaces the table only when one is already set; a null table stays null.
        if(getStringTable()!=null)
            setStringTable(new String[3]);
    }
    /**
     * Java serialization calls this in place of default field reading.
     */
    private void readObject(ObjectInputStream in){
        try {
            in.defaultReadObject();
        } catch (Exception ignored) {
            relativeLeft = Double.NaN;
            anchor = Anchor.CENTER;
            opacity = 255;
            scale = 1.0;
            tile = false;
            tileSpan = 0.5;
        }
        // When the BaseWatermarkItem reports itself obsolete, the filter is dropped.
        if (filter != null && filter.isObsolete())
            filter = null;
        // A scale that is NaN, infinite, zero, negative or above 10000 is reset to 1; 0 becomes 1,
        // while 2.5 stays.
        if (!Double.isFinite(scale) || scale <= 0 || scale > 10000)
            scale = 1;
        // Same range rule for tileSpan, falling back to 0.5.
        if (!Double.isFinite(tileSpan) || tileSpan <= 0 || tileSpan > 10000)
            tileSpan = 0.5;
    }
    public static void setStringTable(String[] value){
        stringTable=value;
    }
    public static String[] getStringTable(){
        return stringTable;
    }
    /**
     * Shared mutable static with no synchronization.
     */
    private static String[] stringTable;
}
