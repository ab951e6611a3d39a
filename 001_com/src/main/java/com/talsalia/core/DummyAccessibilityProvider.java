/*
 * Accessibility provider that loads and changes nothing when activated and reports a fixed name
 * that is computed once in the static initializer.
 */
package com.talsalia.core;

import javax.accessibility.AccessibilityProvider;

public class DummyAccessibilityProvider extends AccessibilityProvider {
    /**
     * Returned by getName; built by XOR-ing each character with a key picked by its position
     * modulo 7, then interned.
     */
    private static final String providerName;
    static {
        // Decodes the obfuscated provider name in place.
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 1;
                    break;
                case 4:
                    mask = 94;
                    break;
                case 5:
                    mask = 40;
                    break;
                default:
                    mask = 38;
                    break;
            }
            // The key is 101 XOR the mask, e.g. position 3 has mask 1, giving key 100.
            chars[index] = (char) (chars[index] ^ (101 ^ mask));
            index++;
        }
        providerName = new String(chars).intern();
    }

    @Override
    public void activate() {

    }

    @Override
    public String getName() {
        return providerName;
    }
}
