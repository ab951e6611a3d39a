/*
 * Reads the warp shift from a versioned stream and keeps it only while WatermarkItem has no pool
 * set.
 */
package com.talsalia.core.watermark.proxies.v64;

import com.talsalia.core.AppConfig;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class WarpFilterExternalizable extends WarpFilter implements Externalizable {
    static final long serialVersionUID = -3183253229089833465L;

    @Override
    public void writeExternal(ObjectOutput out) {
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        AppConfig[] pool = WatermarkItem.getPool();
        // Version 1 holds just one double.
        int version = in.readInt();

        if (version == 1) {
            this.maxShift = in.readDouble();
            // the value read above is only kept while no pool is set
            if (pool == null) {
                return;
            }
        }
        // Default for other versions or a set pool: a shift of 0.03.
        this.maxShift = 0.03;
    }
}
