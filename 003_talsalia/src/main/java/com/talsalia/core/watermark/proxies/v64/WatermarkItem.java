/*
 * Base watermark item holding placement, bounds, opacity, rotation, anchor, filter and tiling
 * data. Its custom readObject repairs out-of-range values after deserialization. It also owns the
 * static pool that the filter readers check to decide whether stream values are kept.
 */
package com.talsalia.core.watermark.proxies.v64;

import com.talsalia.core.AppConfig;
import com.talsalia.core.watermark.Anchor;

import java.io.ObjectInputStream;
import java.io.Serializable;

public class WatermarkItem implements Serializable {
    private static final long serialVersionUID = 1111557785406338368L;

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
    public Filter filter;
    public boolean tile;
    public double tileSpan;
    /**
     * Static, so one value is shared by every reader in the process; null means filter readers
     * keep their stream data.
     */
    private static AppConfig[] pool = null;

    static {
        if (getPool() != null) {
            setPool(new AppConfig[5]);
        }
    }

    /**
     * Called by Java serialization for this class's own fields; subclass fields are read
     * separately.
     */
    private void readObject(ObjectInputStream in) {
        try {
            in.defaultReadObject();
        } catch (Exception e) {
            // If default reading fails, the exception is swallowed and a few fields get fallbacks,
            // with relativeLeft set to NaN; the other fields keep whatever was read.
            this.relativeLeft = Double.NaN;
            this.anchor = Anchor.CENTER;
            this.opacity = 255;
            this.scale = 1;
            this.tile = false;
            this.tileSpan = 0.5;
        }

        // Runs after either path, e.g. a scale of 0, NaN or 20000 becomes 1.
        if(!Double.isFinite(this.scale) || this.scale <= 0 || this.scale > 10000) {
            this.scale = 1;
        }

        // Same bounds apply to tileSpan, which falls back to 0.5.
        if(!Double.isFinite(this.tileSpan) || this.tileSpan <= 0 || this.tileSpan > 10000) {
            this.tileSpan = 0.5;
        }
    }

    public static void setPool(AppConfig[] pool) {
        WatermarkItem.pool = pool;
    }

    public static AppConfig[] getPool() {
        return pool;
    }
}
