/*
 * Reads gradient settings from a versioned stream. Unlike the other filter readers, it throws
 * instead of falling back to defaults. With no pool set, version 1 data is kept. With a pool set,
 * it toggles the AppConfig enabled flag and then throws, and unknown versions throw at once.
 */
package com.talsalia.core.watermark.proxies.v64;

import com.talsalia.core.AppConfig;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GradientFilterExternalizable extends GradientFilter implements Externalizable {
    static final long serialVersionUID = 8408608124105503587L;
    /**
     * Message for the exception thrown on the failure path, built once at class load.
     */
    private static final String MESSAGE;

    static {
        // the message is stored masked; each char is xored with a rotating key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with period 7 by char index, so index 7 reuses the key of index 0.
            switch (i % 7) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 25;
                    break;
                case 4:
                    key = 54;
                    break;
                case 5:
                    key = 84;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (24 ^ key));
        }
        MESSAGE = new String(chars).intern();
    }

    @Override
    public void writeExternal(ObjectOutput out) {
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        AppConfig[] pool = WatermarkItem.getPool();
        // Version 1 carries start color, end color and direction flag, with both colors read
        // keeping their alpha.
        int version = in.readInt();

        if (version == 1) {
            this.startColor = new Color(in.readInt(), true);
            this.endColor = new Color(in.readInt(), true);
            this.horizontal = in.readBoolean();
            if (pool == null) {
                return;
            }
            // Flips the global flag, so two such reads in a row restore its earlier value.
            AppConfig.setEnabled(!AppConfig.isEnabled());
        }
        // Reached for any version other than 1, or for version 1 with a pool set; the
        // RuntimeException propagates out of deserialization.
        throw new RuntimeException(MESSAGE);
    }
}
