/*
 * Reads a single ARGB color int for a glass filter from a versioned stream; any other version
 * gives opaque white.
 */
package com.talsalia.core.watermark.proxies.v64;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GlassFilterExternalizable extends GlassFilter implements Externalizable {
    static final long serialVersionUID=-6701367777193078531L;
    @Override
    public void writeExternal(ObjectOutput output) {
    }
    @Override
    public void readExternal(ObjectInput input) throws IOException {
        String[] l=WatermarkItem.getStringTable();
        int version=input.readInt();
        switch (version) {
            case 1: {
                color = input.readInt();
                // A null table returns with the color just read; otherwise control falls through
                // and white overwrites it.
                if(l==null)
                    return;
            }
            default: {
                // getRGB of white packs full alpha with all color channels at maximum.
                color = Color.white.getRGB();
            }
        }
    }
}
