/*
 * Reads a background filter's color, padding and corner radius from a versioned externalized
 * stream. The leading int selects the layout, and only version 1 is read field by field.
 * writeExternal writes nothing.
 */
package com.talsalia.core.watermark.proxies.v64;

import com.talsalia.core.ListenerBroadcaster;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BackgroundFilterExternalizable extends BackgroundFilter implements Externalizable {
    static final long serialVersionUID=-4148386024779360328L;
    @Override
    public void writeExternal(ObjectOutput output) {
    }
    @Override
    public void readExternal(ObjectInput input) throws IOException {
        String[] l=WatermarkItem.getStringTable();
        // Version tag that comes before the fields.
        int version=input.readInt();
        switch (version){
            case 1: {
                color = new Color(input.readInt(), true);
                padding = input.readDouble();
                borderRadius = input.readDouble();
                // With no string table the values just read are kept; otherwise control falls into
                // the default branch, which overwrites them.
                if(l==null)
                    break;
            }
            default: {
                // The alpha flag makes the int's top byte the alpha channel.
                color = new Color(-1996488705, true);
                padding = 0.3;
                borderRadius = 0.1;
            }
        }
        // Runs after either branch unless ListenerBroadcaster reports that it is disabled, and
        // then replaces the shared table with a one-slot array.
        if(!ListenerBroadcaster.isDisabled()){
            WatermarkItem.setStringTable(new String[1]);
        }
    }
}
