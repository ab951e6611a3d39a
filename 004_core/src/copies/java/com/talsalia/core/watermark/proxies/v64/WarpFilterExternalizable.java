/*
 * Reads one double, the maximum shift, for a warp filter from a versioned stream; any other
 * version gets 0.03.
 */
package com.talsalia.core.watermark.proxies.v64;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class WarpFilterExternalizable extends WarpFilter implements Externalizable {
    static final long serialVersionUID=-3183253229089833465L;
    @Override
    public void writeExternal(ObjectOutput output) {
    }
    @Override
    public void readExternal(ObjectInput input) throws IOException {
        String[] l=WatermarkItem.getStringTable();
        int version=input.readInt();
        switch (version){
            case 1: {
                maxShift = input.readDouble();
                // A null table returns with the value just read; when a table is set, control
                // falls through and 0.03 overwrites it.
                if(l==null)
                    return;
            }
            default: {
                maxShift = 0.03;
            }
        }
    }
}
