/*
 * Builds copies of an AWT Color that keep red, green and blue but take a new or scaled alpha.
 */
package com.talsalia.core.imaging;

import java.awt.Color;

public class ColorUtils {
	public static Color withAlpha(Color c, int alpha) {
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
	}
	
	public static Color scaleAlpha(Color c, float scale) {
		if (scale == 1f)
			return c;
		int alpha = Math.round(c.getAlpha()*scale);
		// Clamp to 0..255, e.g. alpha 200 scaled by 1.5 gives 300, stored as 255.
		if (alpha > 255)
			alpha = 255;
		if (alpha < 0)
			alpha = 0;
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
	}
}
