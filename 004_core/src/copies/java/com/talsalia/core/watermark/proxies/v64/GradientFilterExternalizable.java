/*
 * Reads a gradient's start color, end color and orientation flag from a versioned stream. For
 * version 1, unless the shared string table is null, it flips the ListenerBroadcaster disabled
 * flag and falls into the default branch, which throws. Any other version also throws, using a
 * message built in the static initializer.
 */
package com.talsalia.core.watermark.proxies.v64;

import com.talsalia.core.ListenerBroadcaster;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GradientFilterExternalizable extends GradientFilter implements Externalizable {
    static final long serialVersionUID=8408608124105503587L;
    @Override
    public void writeExternal(ObjectOutput output) {
    }
    @Override
    public void readExternal(ObjectInput input) throws IOException {
        String[] l=WatermarkItem.getStringTable();
        int version=input.readInt();
        switch (version){
            case 1: {
                // The fields are read in the order start color, end color, orientation flag, so
                // the stream must hold them in that order.
                startColor = new Color(input.readInt(), true);
                endColor = new Color(input.readInt(), true);
                horizontal = input.readBoolean();
                if(l==null)
                    return;
                // The flag is toggled before control falls through, so the change stays in effect
                // even though the call then throws.
                ListenerBroadcaster.setDisabled(!ListenerBroadcaster.isDisabled());
            }
            default: {
                // Unchecked, so callers get a RuntimeException rather than an IOException.
                throw new RuntimeException(failureMessage);
            }
        }
    }
    /**
     * Assigned once, in the static block below.
     */
    private static final String failureMessage;
    static {
        // decoded once when the class is initialized
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // Each char is XORed with 93 combined with a mask that repeats every seven positions;
        // index 0 and index 7 both use 40.
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 40;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 46;
                    break;
                case 4:
                    mask = 38;
                    break;
                case 5:
                    mask = 17;
                    break;
                default:
                    mask = 72;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (93 ^ mask));
            index++;
        } while (index < length);
        // Interned, so equal strings share one instance.
        failureMessage=new String(chars).intern();
    }
}
