/*
 * Derives AWT colors that keep a color's red, green and blue but carry another alpha value.
 */
package com.talsalia.core.imaging;

import java.awt.Color;

public class ColorUtils {
    public static Color withAlpha(Color c, int alpha) {
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
    }

    public static Color withAlpha(Color color, float opacity) {
        if (opacity == 1) {
            return color;
        }
        // Scales the current alpha: alpha 200 at opacity 0.5 gives 100.
        int alpha = Math.round(color.getAlpha() * opacity);
        if (alpha > 255) {
            alpha = 255;
        }
        if (alpha < 0) {
            alpha = 0;
        }
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }
}
