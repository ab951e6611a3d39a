package com.talsalia.core.watermark.proxies.v64;

import com.talsalia.core.watermark.Anchor;

import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Represents a watermark item with various properties like position, scale, opacity, rotation angle, anchor, filter and tiling.
 * Implements Serializable for easy persistence.
 */
public class WatermarkItem implements Serializable {

	private static String configKey;

	// Sets the key to an empty string if it is not set yet.
	static {
		if (getConfigKey() == null) {
			setConfigKey("");
		}
	}

	/** Serialization version. */
	private static final long serialVersionUID = 1111557785406338368L;

	public double absoluteBottom;
	public double absoluteHeight;
	public double absoluteLeft;
	public double absoluteRight;
	public double absoluteTop;
	public double absoluteWidth;
	public Anchor anchor;
	public Filter filter;
	public int opacity;
	public double relativeBottom;
	public double relativeLeft;
	public double relativeRight;
	public double relativeTop;
	public int rotationAngle;
	public double scale;
	public boolean tile;
	public double tileSpan;
	// Attributes:
	public double x;
	public double y;

	/**
	 * Reads the fields, falling back to defaults if they cannot be read,
	 * and resets an out-of-range scale or tile span.
	 *
	 * @param in the ObjectInputStream to read from
	 */
	private void readObject(final ObjectInputStream in) {
		try {
			in.defaultReadObject(); // Read persistent fields
		} catch (final Exception e) {
			this.relativeLeft = Double.NaN; // Mark invalid
			this.anchor = Anchor.CENTER;
			this.opacity = 255;
			this.scale = 1.0;
			this.tile = false;
			this.tileSpan = 0.5;
		}

		if (!Double.isFinite(this.scale) || (this.scale <= 0) || (this.scale > 10000.0)) {
			this.scale = 1.0;
		}

		if (!Double.isFinite(this.tileSpan) || (this.tileSpan <= 0) || (this.tileSpan > 10000.0)) {
			this.tileSpan = 0.5;
		}
	}

	public static String getConfigKey() {
		return configKey;
	}

	public static void setConfigKey(final String configKey) {
		WatermarkItem.configKey = configKey;
	}
}
