/*
 * Checked exception for a resource that failed to load; its message applies a format to the URL
 * text and a reason, and the original exception is kept as the cause.
 */
package com.talsalia;

import com.talsalia.core.RuntimeFlags;

import java.net.URL;

public class ResourceLoadException extends Exception {

    /**
     * Built once in the static initializer by XOR-ing each character with a key picked by its
     * position modulo 7, then interned.
     */
    private static final String messageFormat;
    static {
        // Decodes the obfuscated format string in place.
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 51;
                    break;
                case 4:
                    mask = 29;
                    break;
                case 5:
                    mask = 58;
                    break;
                default:
                    mask = 74;
                    break;
            }
            // Each key is 111 XOR the position's mask, e.g. position 8 gives 8 % 7 = 1, mask 1,
            // key 110; XOR-ing twice with the same key restores a character.
            chars[index] = (char) (chars[index] ^ (111 ^ mask));
            index++;
        }
        messageFormat = new String(chars).intern();
    }

    public ResourceLoadException(URL url, String reason, Exception exception) {
        // The url must be non-null because toString is called on it; the URL text is the first
        // format argument and reason the second.
        super(String.format(messageFormat, url.toString(), reason), exception);
        // Creating this exception while RuntimeFlags is inactive also replaces the shared values
        // with a new five-slot array of nulls.
        if (!RuntimeFlags.isActive()) {
            SharedState.setValues(new String[5]);
        }
    }
}
