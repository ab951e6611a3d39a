/*
 * Restores background filter settings from a versioned stream. The static pool in WatermarkItem,
 * read once at entry, decides whether the values read from the stream are kept or replaced by
 * fixed defaults. AppConfig can then install a new pool.
 */
package com.talsalia.core.watermark.proxies.v64;

import com.talsalia.core.AppConfig;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BackgroundFilterExternalizable extends BackgroundFilter implements Externalizable {
    static final long serialVersionUID = -4148386024779360328L;

    @Override
    public void writeExternal(ObjectOutput out) {
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        AppConfig[] pool = WatermarkItem.getPool();
        // The leading int selects the layout; only version 1 carries color, padding and radius, in
        // that order.
        int version = in.readInt();

        if (version == 1) {
            this.color = new Color(in.readInt(), true);
            this.padding = in.readDouble();
            this.borderRadius = in.readDouble();
        }
        // values read above are only kept while no pool is set
        if (version != 1 || pool != null) {
            // Reached for any other version, or when the pool was non-null at entry: stream values
            // are dropped in favor of a fixed color, padding 0.3 and radius 0.1.
            this.color = new Color(-1996488705, true);
            this.padding = 0.3;
            this.borderRadius = 0.1;
        }
        // The pool was captured at the start, so installing one here affects only later reads, not
        // this one.
        if (AppConfig.isEnabled()) {
            WatermarkItem.setPool(new AppConfig[5]);
        }
    }
}
