/*
 * An accessibility provider that does nothing when activated and reports a name built once at
 * class load by XORing each character of a literal with a key that depends on its position.
 */
package com.talsalia.core;

import javax.accessibility.AccessibilityProvider;

public class DummyAccessibilityProvider
    extends AccessibilityProvider
{
    /**
     * Set only by the static block and interned, so every instance returns the same String object.
     */
    private final static String name;

    static
    {
        // each character is XORed with 25 and a mask that repeats every seven characters
        char[] chars = "".toCharArray();
        int i = 0;
        do
        {
            int mask;
            // Picks one of seven masks by position, so index 7 reuses the mask of index 0, index 8
            // that of index 1, and so on.
            switch(i % 7)
            {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 100;
                    break;
                case 4:
                    mask = 108;
                    break;
                case 5:
                    mask = 44;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[i] = (char)(chars[i] ^ (25 ^ mask));
            i++;
        }
        while(i < chars.length);
        name = new String(chars).intern();
    }

    public void activate() { }

    public String getName() { return name; }
}
