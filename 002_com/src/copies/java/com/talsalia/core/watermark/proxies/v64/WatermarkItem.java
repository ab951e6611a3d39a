package com.talsalia.core.watermark.proxies.v64;

import com.talsalia.core.watermark.Anchor;

import java.io.ObjectInputStream;
import java.io.Serializable;

public class WatermarkItem implements Serializable {

	private static final long serialVersionUID = 1111557785406338368L;

	/** coordinate(x) and width in pixel or relative to the page. */
	public double x, relativeLeft, absoluteLeft, relativeRight, absoluteRight, absoluteWidth;
	
	/** coordinate(y) and height in pixel or relative to the page. */
	public double y, relativeTop, absoluteTop, relativeBottom, absoluteBottom, absoluteHeight;
	
	/** rotation angle in degree. */
	public int rotationAngle;
	
	/** 0-255. */
	public int opacity;
	
	/**
	 * enumeration constant to describe the location of this watermark mark
	 * item
	 */
	public Anchor anchor;
	
	/** rendering effect */
	public Filter filter;
	
	/** scale factor. */
	public double scale;
	
	public boolean tile;
	
	/** spacing between tiled copies. */
	public double tileSpan;
	
	// shared state flag, read and updated by the filter deserializers
	private static int flag;

	private void readObject(ObjectInputStream stream) {

		try {
			stream.defaultReadObject();
		} catch (Exception ex2) {

			// falls back to defaults when the stream can not be read
			this.relativeLeft = Double.NaN;
			anchor = Anchor.CENTER;
			opacity = 255;
			scale = 1.0;
			tile = false;
			tileSpan = .5d;
		}


		//resets scale or tileSpan
		if (!Double.isFinite(scale) || scale <= 0 || scale > 10000) {
			scale = 1.0d;
		}
		if (!Double.isFinite(tileSpan) || tileSpan <= 0 || tileSpan > 10000) {
			tileSpan = 0.5d;
		}
	}

	public static void setFlag(int flag) {
		WatermarkItem.flag = flag;
	}

	public static int getFlag() {
		return flag;
	}

	public static int computeGuard() {
		if (getFlag() != 0) {
			return 0;
		}

		return 5 * 24;
	}
	static {
		
		if (computeGuard() != 0) {

			setFlag(4 * 16 + 1);
		}
	}
}
