/*
 * Reads a drop shadow's opacity, blur radius and offset from a versioned stream, and falls back to
 * fixed defaults for any other version. writeExternal writes nothing.
 */
package com.talsalia.core.watermark.proxies.v64;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DropShadowFilterExternalizable extends DropShadowFilter implements Externalizable {
    static final long serialVersionUID=7080362934979389169L;
    @Override
    public void writeExternal(ObjectOutput output) {
    }
    @Override
    public void readExternal(ObjectInput input) throws IOException {
        String[] l=WatermarkItem.getStringTable();
        int version=input.readInt();
        switch (version){
            case 1: {
                opacity = input.readInt();
                blurRadius = input.readDouble();
                shadowOffset = input.readDouble();
                // Returning keeps the values just read; when a string table is present, control
                // falls through and the defaults replace them.
                if(l==null)
                    return;
            }
            default: {
                // Also reached for any version other than 1.
                blurRadius = 0.075;
                shadowOffset = 0.075;
                opacity = 3;
            }
        }
    }
}
