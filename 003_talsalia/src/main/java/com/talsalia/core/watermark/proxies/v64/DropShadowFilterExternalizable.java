/*
 * Reads drop shadow settings from a versioned stream and keeps them only while WatermarkItem has
 * no pool set; otherwise fixed defaults apply.
 */
package com.talsalia.core.watermark.proxies.v64;

import com.talsalia.core.AppConfig;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DropShadowFilterExternalizable extends DropShadowFilter implements Externalizable {
    static final long serialVersionUID = 7080362934979389169L;

    @Override
    public void writeExternal(ObjectOutput out) {
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        AppConfig[] pool = WatermarkItem.getPool();
        // Version 1 holds opacity, blur radius and offset in that order; any other version reads
        // nothing more.
        int version = in.readInt();

        if (version == 1) {
            this.opacity = in.readInt();
            this.blurRadius = in.readDouble();
            this.shadowOffset = in.readDouble();
            // values read above are only kept while no pool is set
            if (pool == null) {
                return;
            }
        }
        // Defaults for unknown versions or a set pool, e.g. version 2 gives opacity 3 and blur and
        // offset of 0.075.
        this.opacity = 3;
        this.blurRadius = 0.075;
        this.shadowOffset = 0.075;
    }
}
