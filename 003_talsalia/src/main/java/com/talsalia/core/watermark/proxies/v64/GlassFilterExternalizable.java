/*
 * Reads a glass filter color from a versioned stream and keeps it only while the WatermarkItem
 * pool is null; otherwise it falls back to white.
 */
package com.talsalia.core.watermark.proxies.v64;

import com.talsalia.core.AppConfig;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GlassFilterExternalizable extends GlassFilter implements Externalizable {
    static final long serialVersionUID = -6701367777193078531L;

    @Override
    public void writeExternal(ObjectOutput out) {
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        AppConfig[] pool = WatermarkItem.getPool();
        // Only version 1 carries data, a single packed color int.
        int version = in.readInt();

        if (version == 1) {
            this.color = in.readInt();
            // the value read above is only kept while no pool is set
            if (pool == null) {
                return;
            }
        }
        // Fallback for other versions or a set pool: opaque white as its packed RGB int.
        this.color = Color.WHITE.getRGB();
    }
}
